/*
 * A decoded server-to-device frame: its command, the session it belongs to, the frame's size and
 * the payload after the four-byte header.
 */
package com.talnevex.sdk.proxy

class WsRequest(val type: WsRequestType, val sessionId: Short, val frameSize: Int, val data: ByteArray)
