/*
 * The framing protocol spoken over a ProxyClient, as its factory builds it: the client, the
 * throttler, the stats listener, the session config and the scope.
 */
package com.talnevex.sdk.proxy

import com.talnevex.sdk.core.Throttler
import com.talnevex.sdk.model.ProxySessionConfig
import kotlinx.coroutines.CoroutineScope

internal class ProxyProtocol(
    val client: ProxyClient,
    val throttler: Throttler,
    val statsListener: IStatsListener,
    val config: ProxySessionConfig,
    val scope: CoroutineScope,
)
