/*
 * Factory interface for ProxyProtocol, taking the client, throttler, stats listener, session
 * config and scope, so the implementation can be substituted.
 */
package com.talnevex.sdk.proxy

import com.talnevex.sdk.core.Throttler
import com.talnevex.sdk.model.ProxySessionConfig

import kotlinx.coroutines.CoroutineScope

internal interface IProxyProtocolFactory {
    fun create(
        client: ProxyClient,
        throttler: Throttler,
        statsListener: IStatsListener,
        config: ProxySessionConfig,
        scope: CoroutineScope,
    ): ProxyProtocol
}
