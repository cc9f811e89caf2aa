/*
 * Resolves a host name and sorts the result into HostResolution cases. Loopback, link-local,
 * wildcard and private-range addresses come back as Blocked rather than Allowed.
 */
package com.talnevex.sdk.proxy

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

internal class HostResolver {

    fun resolve(host: String): HostResolution = try {
        // getByName yields only the first address found, and a literal IP string is parsed without
        // a DNS lookup.
        val address = InetAddress.getByName(host)
        if (isPrivateAddress(address))
            HostResolution.Blocked(host, address)
        else
            HostResolution.Allowed(address)
    } catch (e: UnknownHostException) {
        HostResolution.Unresolved(e)
    }

    companion object {
        private fun isPrivateAddress(address: InetAddress): Boolean {
            if (address.isLoopbackAddress || address.isLinkLocalAddress || address.isAnyLocalAddress) return true
            val bytes = address.address
            return when (address) {
                is Inet4Address -> {
                    // Masking turns the signed Byte into 0..255, so 0xC0 is 192 rather than -64
                    // and the range checks work.
                    val b0 = bytes[0].toInt() and 0xFF
                    val b1 = bytes[1].toInt() and 0xFF
                    b0 == 10 ||                              // 10.0.0.0/8
                        (b0 == 172 && b1 in 16..31) ||       // 172.16.0.0/12
                        (b0 == 192 && b1 == 168) ||          // 192.168.0.0/16
                        (b0 == 169 && b1 == 254) ||          // 169.254.0.0/16 (already handled above)
                        (b0 == 100 && b1 in 64..127)         // 100.64.0.0/10 (CGNAT)
                }
                is Inet6Address -> {
                    // fc00::/7 covers exactly the first-byte values 0xFC and 0xFD.
                    val b0 = bytes[0].toInt() and 0xFF
                    b0 == 0xFC || b0 == 0xFD // fc00::/7 (unique local)
                }
                else -> false
            }
        }
    }
}
