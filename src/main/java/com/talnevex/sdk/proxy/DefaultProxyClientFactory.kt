/*
 * Default ProxyClientFactory that builds a ProxyClient from its arguments unchanged, so
 * construction stays behind an interface that callers can swap out.
 */
package com.talnevex.sdk.proxy

import kotlinx.coroutines.CoroutineScope

internal class DefaultProxyClientFactory : ProxyClientFactory {
    override fun create(
        host: String,
        user: String,
        region: String?,
        port: Int,
        clientInfo: ProxyWorker.ClientInfo,
        networkInfoProvider: INetworkInfoProvider,
        scope: CoroutineScope,
    ): ProxyClient = ProxyClient(host, user, region, port, clientInfo, networkInfoProvider, scope)
}
