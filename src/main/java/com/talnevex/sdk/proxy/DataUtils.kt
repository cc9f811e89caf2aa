/*
 * Frames messages as a little-endian 16-bit type, a 16-bit session id, then a raw payload, so
 * decoder and encoders share one four-byte header.
 */
package com.talnevex.sdk.proxy

import java.nio.ByteBuffer
import java.nio.ByteOrder

import okio.ByteString

internal fun decodeRequest(bytes: ByteString): WsRequest? {
    // Input shorter than the four-byte header yields null.
    if (bytes.size < 4) return null

    val buffer = ByteBuffer.wrap(bytes.toByteArray())
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    val rawType = buffer.short
    // An unknown type code also yields null rather than throwing.
    val type = WsRequestType.entries.find { it.value == rawType } ?: return null
    val sessionId = buffer.short

    val data = ByteArray(buffer.remaining())
    buffer.get(data)
    return WsRequest(type, sessionId, bytes.size, data)
}

/**
 * Example: type 3, session 7 and data [9] give 03 00 07 00 09, and null data gives only the
 * header.
 */
internal fun encodeMessage(typeValue: Int, sessionId: Short, data: ByteArray? = null): ByteArray {
    val buffer = ByteBuffer.allocate(4 + (data?.size ?: 0))
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.putShort(typeValue.toShort())
    buffer.putShort(sessionId)
    data?.let { buffer.put(it) }
    return buffer.array()
}

internal fun encodeResponse(type: WsResponseType, sessionId: Short, data: ByteArray? = null): ByteArray =
    encodeMessage(type.value, sessionId, data)
