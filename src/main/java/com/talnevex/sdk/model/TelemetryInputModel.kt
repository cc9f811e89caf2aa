/*
 * Body of a telemetry request: the send time in epoch milliseconds, the header and the data.
 */
package com.talnevex.sdk.model

data class TelemetryInputModel(
    val timestamp: Long,
    val info: TelemetryInfo,
    val data: Map<String, Any>
)
