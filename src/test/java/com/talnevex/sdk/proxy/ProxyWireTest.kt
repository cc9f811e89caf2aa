/*
 * Checks the proxy's wire codec and host resolver. encodeMessage and encodeResponse must write a
 * little-endian header ahead of the payload, and decodeRequest must undo encodeMessage and give
 * null for frames that are too short or have an unknown type. HostResolver must return Blocked for
 * loopback, private, link-local and shared ranges, and Allowed for public addresses.
 */
package com.talnevex.sdk.proxy

import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ProxyWireTest {

    @Test
    fun framesCarryALittleEndianHeaderBeforeThePayload() {
        // The type and the session id each take two little-endian bytes: type 3 gives 3,0, session
        // 7 gives 7,0, and then comes payload byte 9.
        assertArrayEquals(byteArrayOf(3, 0, 7, 0, 9), encodeMessage(3, 7, byteArrayOf(9)))
        // The response carries a two-byte type, then 0x0101 as low byte 1 and high byte 1.
        assertArrayEquals(byteArrayOf(5, 0, 1, 1), encodeResponse(WsResponseType.ERROR, 0x0101))

        val request = decodeRequest(encodeMessage(WsRequestType.DATA.value.toInt(), 258, byteArrayOf(1, 2)).toByteString())!!
        assertEquals(WsRequestType.DATA, request.type)
        // Session 258 is 0x0102, written as bytes 2,1, and it must come back unchanged.
        assertEquals(258.toShort(), request.sessionId)
        // The frame size counts the whole frame: a 4-byte header plus 2 payload bytes gives 6.
        assertEquals(6, request.frameSize)
        assertArrayEquals(byteArrayOf(1, 2), request.data)
    }

    @Test
    fun shortFramesAndUnknownTypesAreDropped() {
        // Three bytes are fewer than the four-byte header, so there is no frame.
        assertNull(decodeRequest(byteArrayOf(2, 0, 1).toByteString()))
        // Type 0x7f7f matches no WsRequestType, so the frame is dropped even though it is long
        // enough.
        assertNull(decodeRequest(byteArrayOf(0x7f, 0x7f, 1, 0).toByteString()))
    }

    @Test
    fun resolverBlocksPrivateRangesAndAllowsPublicAddresses() {
        val resolver = HostResolver()
        for (host in listOf("127.0.0.1", "10.1.2.3", "172.16.0.1", "192.168.1.1", "169.254.1.1", "100.64.0.1", "0.0.0.0", "fd00::1", "::1")) {
            assertTrue(host, resolver.resolve(host) is HostResolution.Blocked)
        }
        for (host in listOf("8.8.8.8", "172.32.0.1", "100.128.0.1", "2001:4860::1")) {
            assertTrue(host, resolver.resolve(host) is HostResolution.Allowed)
        }
    }
}
