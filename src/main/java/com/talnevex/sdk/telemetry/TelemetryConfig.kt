/*
 * Identity fields stamped onto every message; an empty sessionId turns sending off.
 */
package com.talnevex.sdk.telemetry

data class TelemetryConfig(
    val anonId: String,
    val productId: String,
    val version: String,
    val sessionId: String,
    val variant: String
)
