/*
 * Checks that the five default factories it calls pass their arguments unchanged into what they
 * build: a proxy client, a protocol, a tunneled session, a plain socket and a web socket.
 */
package com.talnevex.sdk.proxy

import com.talnevex.sdk.core.Throttler
import com.talnevex.sdk.model.ProxySessionConfig
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test

class ProxyFactoriesTest {

    @Test
    fun eachDefaultFactoryBuildsItsObjectFromItsArguments() {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val network = object : INetworkInfoProvider { override fun getNetworkType() = "wifi" }
        val info = ProxyWorker.ClientInfo("iptv", "store-7")

        val client = DefaultProxyClientFactory().create("proxy.test", "user-1", null, 443, info, network, scope)
        assertEquals(listOf("proxy.test", "user-1", null, 443), listOf(client.host, client.user, client.region, client.port))
        // assertSame requires the very same info and network objects, not equal copies.
        assertSame(info, client.clientInfo)
        assertSame(network, client.networkInfoProvider)

        val throttler = Throttler()
        val listener = object : IStatsListener { override fun onSessionStats(type: SessionType, stats: SessionStats) {} }
        val config = ProxySessionConfig()
        val protocol = DefaultProxyProtocolFactory().create(client, throttler, listener, config, scope)
        assertEquals(listOf(client, throttler, listener, config, scope),
            listOf(protocol.client, protocol.throttler, protocol.statsListener, protocol.config, protocol.scope))

        val permission = Throttler.NwPermission()
        // The session id comes back as a Short, so the expected list holds 9.toShort(); a boxed
        // Int 9 would not be equal to it.
        val session = DefaultTunneledSessionFactory().create(9, config, permission, client, scope, 30_000)
        assertEquals(listOf<Any>(9.toShort(), config, permission, client, scope, 30_000),
            listOf(session.sessionId, session.config, session.permission, session.client, session.scope, session.idleTimeoutMs))

        // A socket from the socket factory starts unconnected.
        assertFalse(DefaultSocketFactory().createSocket().isConnected)

        // Port 0 gives a listening local port for the ws URL; cancel stops the web socket before
        // use closes the server socket.
        ServerSocket(0).use { local ->
            val request = Request.Builder().url("ws://127.0.0.1:${local.localPort}/").build()
            val socket = DefaultIWebSocketFactory().create(OkHttpClient(), request, object : WebSocketListener() {})
            assertSame(request, socket.request())
            socket.cancel()
        }
    }
}
