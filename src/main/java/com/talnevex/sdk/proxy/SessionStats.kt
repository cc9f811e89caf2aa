/*
 * Statistics of one session, handed to an IStatsListener.
 */
package com.talnevex.sdk.proxy

internal class SessionStats
