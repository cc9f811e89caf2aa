/*
 * Factory interface for TunneledSession, taking a session id, its config, a Throttler network
 * permission, the client, the scope and an idle timeout in milliseconds.
 */
package com.talnevex.sdk.proxy

import com.talnevex.sdk.core.Throttler
import com.talnevex.sdk.model.ProxySessionConfig

import kotlinx.coroutines.CoroutineScope

internal interface ITunneledSessionFactory {
    fun create(
        sessionId: Short,
        config: ProxySessionConfig,
        permission: Throttler.NwPermission,
        client: ProxyClient,
        scope: CoroutineScope,
        idleTimeoutMs: Int,
    ): TunneledSession
}
