/*
 * Identity of the app that embeds the SDK, added to every telemetry message as its app entry.
 */
package com.talnevex.sdk.telemetry

data class ClientInfo(val productId: String, val distId: String)
