/*
 * Command codes the proxy server sends, as the 16-bit type of a frame.
 */
package com.talnevex.sdk.proxy

enum class WsRequestType(val value: Short) {
    OPEN(1),
    DATA(2),
    CLOSE(3),
    PING(4)
}
