/*
 * Default IProxyProtocolFactory that builds a ProxyProtocol over the given client, throttler,
 * stats listener, session config and scope, passed through unchanged.
 */
package com.talnevex.sdk.proxy

import com.talnevex.sdk.core.Throttler
import com.talnevex.sdk.model.ProxySessionConfig

import kotlinx.coroutines.CoroutineScope

internal class DefaultProxyProtocolFactory : IProxyProtocolFactory {
    override fun create(
        client: ProxyClient,
        throttler: Throttler,
        statsListener: IStatsListener,
        config: ProxySessionConfig,
        scope: CoroutineScope,
    ): ProxyProtocol = ProxyProtocol(client, throttler, statsListener, config, scope)
}
