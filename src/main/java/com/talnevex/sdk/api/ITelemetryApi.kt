/*
 * Client of the telemetry endpoint: sends one body from a source and reports success or failure.
 */
package com.talnevex.sdk.api

import com.talnevex.sdk.model.TelemetryInputModel

interface ITelemetryApi {
    suspend fun sendTelemetry(source: String, body: TelemetryInputModel): Result<Unit>
}
