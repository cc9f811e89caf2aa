/*
 * One relayed session, as its factory builds it: the session id, its config, the network
 * permission it runs under, the client, the scope and an idle timeout in milliseconds.
 */
package com.talnevex.sdk.proxy

import com.talnevex.sdk.core.Throttler
import com.talnevex.sdk.model.ProxySessionConfig
import kotlinx.coroutines.CoroutineScope

internal class TunneledSession(
    val sessionId: Short,
    val config: ProxySessionConfig,
    val permission: Throttler.NwPermission,
    val client: ProxyClient,
    val scope: CoroutineScope,
    val idleTimeoutMs: Int,
)
