/*
 * Drives TelemetryManager with a recording ITelemetryApi and a scope on Dispatchers.Unconfined, so
 * a send that never suspends has finished when sendMessage returns and can be checked right away.
 * The tests check four things: the message info is filled from makeTelemetryConfig; client info
 * set later is added under the app key; cleanup stops further sends; and the callback gets the
 * API's success as true or false, once, even when the callback throws.
 */
package com.talnevex.sdk.telemetry

import com.talnevex.sdk.api.ITelemetryApi
import com.talnevex.sdk.model.TelemetryInputModel
import com.talnevex.sdk.system.SystemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TelemetryManagerTest {

    /** The telemetry endpoint as the SDK's caller hands it in: records each body. */
    private class RecordingApi(private val answer: Result<Unit> = Result.success(Unit)) : ITelemetryApi {
        /**
         * Holds the source and body of each call in call order; the tests read it by index.
         */
        val sent = mutableListOf<Pair<String, TelemetryInputModel>>()
        override suspend fun sendTelemetry(source: String, body: TelemetryInputModel): Result<Unit> {
            sent += source to body
            // Gives the same answer to every call: success, unless the constructor was given a
            // failure.
            return answer
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Unconfined starts
     * launched work at once on the calling thread.
     */
    private fun scope() = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    @Test
    fun sendsSysInfoWithConfigFieldsThenTheAppEntryAndStopsAfterCleanup() {
        val api = RecordingApi()
        val manager = TelemetryManager(makeTelemetryConfig("anon-42"), api, scope())
        val results = mutableListOf<Boolean>()

        manager.sendMessage(SystemInfoMessage("client-1", SystemInfo()), "sdk", results::add)
        val (source, body) = api.sent.single()
        assertEquals("sdk", source)
        with(body.info) {
            assertEquals(listOf("Info", "SysInfo", "anon-42", "massivesdk", "1.7.0", "android"),
                listOf(type, name, anonId, productId, version, variant))
            // Only the anon prefix of the session id is fixed, so only that part is checked.
            assertTrue(sessionId, sessionId.startsWith("anon"))
        }
        assertEquals("client-1", body.data["clientId"])
        assertEquals("android", body.data["os"])
        // No app entry is present until setClientInfo is called.
        assertFalse(body.data.containsKey("app"))

        manager.setClientInfo(ClientInfo("iptv", "store-7"))
        manager.sendMessage(MessageBase("Event", "Start", mapOf("n" to 1)), "sdk", results::add)
        // The message's own data stays, and the app map with productId and distId is added beside
        // it.
        assertEquals(mapOf("n" to 1, "app" to mapOf("productId" to "iptv", "distId" to "store-7")), api.sent[1].second.data)

        manager.cleanup()
        manager.sendMessage(MessageBase("Event", "Stop", emptyMap()), "sdk", results::add)
        // After cleanup the third send reaches no API and calls no callback, so both counts stay
        // at two.
        assertEquals(2, api.sent.size)
        assertEquals(listOf(true, true), results)
    }

    @Test
    fun failedSendReportsFalseAndAThrowingCallbackIsCalledOnce() {
        val failing = TelemetryManager(makeTelemetryConfig("anon-1"), RecordingApi(Result.failure(Exception("503"))), scope())
        val results = mutableListOf<Boolean>()
        failing.sendMessage(MessageBase("Event", "E", emptyMap()), "sdk", results::add)
        assertEquals(listOf(false), results)

        val manager = TelemetryManager(makeTelemetryConfig("anon-1"), RecordingApi(), scope())
        val calls = mutableListOf<Boolean>()
        // The callback records its value and then throws. One recorded call shows that the manager
        // neither calls it again nor lets the exception escape sendMessage.
        manager.sendMessage(MessageBase("Event", "E", emptyMap()), "sdk") { calls += it; throw IllegalStateException() }
        assertEquals(listOf(true), calls)
    }
}
