/*
 * Sends telemetry messages through the API on the supplied coroutine scope and reports success to
 * a callback. Each send builds its body inside the coroutine, adding the fixed config fields and,
 * once setClientInfo has run, an app entry. That shared client info is read and written under the
 * instance lock. cleanup ends all further sending.
 */
package com.talnevex.sdk.telemetry

import com.talnevex.sdk.api.ITelemetryApi
import com.talnevex.sdk.model.TelemetryInfo
import com.talnevex.sdk.model.TelemetryInputModel
import com.talnevex.sdk.utils.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TelemetryManager(
    private val config: TelemetryConfig,
    private val telemetryApi: ITelemetryApi,
    private val coScope: CoroutineScope
) {
    companion object {
        const val TAG = "Telemetry"
    }

    /**
     * Null until setClientInfo runs; while it is null, messages carry no app entry.
     */
    private var clientInfo: ClientInfo? = null

    /**
     * Logs anything that escapes the try block in sendMessage.
     */
    private val handler = CoroutineExceptionHandler { _, e ->
        Logger.e(TAG, "Caught exception: $e")
    }

    private val isEnabled: Boolean
        get() = config.sessionId.isNotEmpty()

    private fun makeBodyData(message: MessageBase): TelemetryInputModel {
        // The copy keeps the message's own map untouched when app is added; an existing app key is
        // overwritten.
        val messageData = message.data.toMutableMap()

        // include extra client information
        synchronized(this) {
            clientInfo?.also {
                messageData["app"] = mapOf(
                    "productId" to it.productId,
                    "distId" to it.distId,
                )
            }
        }

        return TelemetryInputModel(
            System.currentTimeMillis(),
            TelemetryInfo(
                message.type,
                message.name,
                config.anonId,
                config.productId,
                config.version,
                config.variant,
                config.sessionId
            ),
            messageData
        )
    }

    fun cleanup() {
        // This cancels the supplied scope itself, so other work in it stops too, and coroutines
        // launched afterwards never run their body.
        coScope.cancel(CancellationException("stop"))
    }

    fun getConfig(): TelemetryConfig {
        return config
    }

    fun sendMessage(message: MessageBase, source: String, resultCb: (Boolean) -> Unit) {
        // A disabled send returns without ever invoking resultCb.
        if (!isEnabled) return

        coScope.launch(handler) {
            val success = try {
                val body = makeBodyData(message)
                val result = telemetryApi.sendTelemetry(
                    source,
                    body
                )

                result.isSuccess

            } catch (e: Exception) {
                // Cancellation is an Exception too, so a send cancelled mid-call also reports
                // false.
                Logger.d(TAG, "Failed to send telemetry message", e)
                false
            }
            // Called once, outside the try, so a throwing callback is not called again with false.
            resultCb.invoke(success)
        }
    }

    fun setClientInfo(clientInfo: ClientInfo) = synchronized(this) {
        this.clientInfo = clientInfo
    }
}
