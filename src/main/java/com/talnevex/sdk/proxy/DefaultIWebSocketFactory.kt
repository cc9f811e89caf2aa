/*
 * Default IWebSocketFactory that hands the request and listener straight to the engine and returns
 * its result.
 */
package com.talnevex.sdk.proxy

import unnamed.bjg
import unnamed.kr9
import unnamed.p8c
import unnamed.rig

internal class DefaultIWebSocketFactory : IWebSocketFactory {
    override fun create(engine: kr9, request: p8c, listener: bjg): rig {
        return engine.ᠠᠴᠯ(request, listener)
    }
}
