/*
 * Header of a telemetry message: its type and name and the config's identity fields.
 */
package com.talnevex.sdk.model

data class TelemetryInfo(
    val type: String,
    val name: String,
    val anonId: String,
    val productId: String,
    val version: String,
    val variant: String,
    val sessionId: String
)
