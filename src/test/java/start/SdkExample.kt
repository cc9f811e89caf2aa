/*
 * README example of the bandwidth SDK (com.talnevex.sdk) as a caller uses it. The SDK leaves its
 * endpoints to its caller: this one hands in a telemetry API that prints each body it is given and
 * a usage API that answers from its own counters. The SDK stamps and sends a telemetry message and
 * sums a node's usage. Not a test: surefire runs it only when named, -Dtest=SdkExample.
 */
package start

import com.talnevex.sdk.api.ISdkApi
import com.talnevex.sdk.api.ITelemetryApi
import com.talnevex.sdk.model.TelemetryInputModel
import com.talnevex.sdk.model.UsageData
import com.talnevex.sdk.telemetry.ClientInfo
import com.talnevex.sdk.telemetry.MessageBase
import com.talnevex.sdk.telemetry.TelemetryManager
import com.talnevex.sdk.telemetry.makeTelemetryConfig
import com.talnevex.sdk.usage.NodeUsageFetcher
import com.talnevex.sdk.usage.UsageProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Test

class SdkExample {

    private val telemetryApi = object : ITelemetryApi {
        override suspend fun sendTelemetry(source: String, body: TelemetryInputModel): Result<Unit> {
            println("telemetry from $source: ${body.info} ${body.data}")
            return Result.success(Unit)
        }
    }

    private val usageApi = object : ISdkApi {
        private val bytes = mapOf("node-1" to listOf(mapOf("iptv" to 1500L, "radio" to 500L), mapOf("iptv" to 250L)))
        override fun fetchNodeUsage(nodeId: String) = Result.success(UsageData(bytes.getValue(nodeId)))
        override fun fetchUserUsage(userId: String, productId: String, distId: String) =
            Result.failure<UsageData>(IllegalArgumentException("no user counters here"))
    }

    @Test
    fun run() {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val telemetry = TelemetryManager(makeTelemetryConfig("device-42"), telemetryApi, scope)
        telemetry.setClientInfo(ClientInfo("iptv", "store-1"))
        telemetry.sendMessage(MessageBase("Event", "Start", mapOf("screen" to "dashboard")), "app") { println("telemetry sent: $it") }

        UsageProvider(NodeUsageFetcher(usageApi, "node-1"), scope).getTotalUsage { println("usage of node-1: ${it.getOrThrow()} bytes") }
    }
}
