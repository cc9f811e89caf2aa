/*
 * The device's connection to the proxy websocket server, as its factory builds it: the server's
 * host, user, optional region and port, the app's identity, the network type provider and the
 * scope its work runs on.
 */
package com.talnevex.sdk.proxy

import kotlinx.coroutines.CoroutineScope

internal class ProxyClient(
    val host: String,
    val user: String,
    val region: String?,
    val port: Int,
    val clientInfo: ProxyWorker.ClientInfo,
    val networkInfoProvider: INetworkInfoProvider,
    val scope: CoroutineScope,
)
