/*
 * Reply codes the device sends back to the proxy server, as the 16-bit type of a frame.
 */
package com.talnevex.sdk.proxy

enum class WsResponseType(val value: Int) {
    OPENED(1),
    DATA(2),
    CLOSED(3),
    PONG(4),
    ERROR(5)
}
