/*
 * Factory interface for the websocket creation call, taking an engine, request and listener so the
 * default call can be replaced.
 */
package com.talnevex.sdk.proxy

import unnamed.bjg
import unnamed.kr9
import unnamed.p8c
import unnamed.rig

internal interface IWebSocketFactory {
    fun create(engine: kr9, request: p8c, listener: bjg): rig
}
