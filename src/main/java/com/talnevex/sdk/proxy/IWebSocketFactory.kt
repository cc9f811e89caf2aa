/*
 * Factory interface for the websocket creation call, taking an engine, request and listener so the
 * default call can be replaced.
 */
package com.talnevex.sdk.proxy

import okhttp3.WebSocketListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

internal interface IWebSocketFactory {
    fun create(engine: OkHttpClient, request: Request, listener: WebSocketListener): WebSocket
}
