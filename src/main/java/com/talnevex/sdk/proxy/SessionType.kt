/*
 * The kind of session whose statistics an IStatsListener receives.
 */
package com.talnevex.sdk.proxy

internal enum class SessionType
