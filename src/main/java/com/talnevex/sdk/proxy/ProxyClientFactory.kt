/*
 * Factory interface for ProxyClient, taking the server's host, user, optional region and port, the
 * app's identity, the network type provider and the scope, so construction can be substituted.
 */
package com.talnevex.sdk.proxy

import kotlinx.coroutines.CoroutineScope

internal interface ProxyClientFactory {
    fun create(
        host: String,
        user: String,
        region: String?,
        port: Int,
        clientInfo: ProxyWorker.ClientInfo,
        networkInfoProvider: INetworkInfoProvider,
        scope: CoroutineScope,
    ): ProxyClient
}
