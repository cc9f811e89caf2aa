/*
 * Default IWebSocketFactory that hands the request and listener straight to the engine and returns
 * its result.
 */
package com.talnevex.sdk.proxy

import okhttp3.WebSocketListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

internal class DefaultIWebSocketFactory : IWebSocketFactory {
    override fun create(engine: OkHttpClient, request: Request, listener: WebSocketListener): WebSocket {
        return engine.newWebSocket(request, listener)
    }
}
