/*
 * Outcome of a host lookup: an allowed address, a refused private address kept with its host name,
 * or a failed lookup with its exception.
 */
package com.talnevex.sdk.proxy

import java.net.InetAddress
import java.net.UnknownHostException

internal sealed class HostResolution {
    data class Allowed(val address: InetAddress) : HostResolution()
    data class Blocked(val host: String, val address: InetAddress) : HostResolution()
    data class Unresolved(val cause: UnknownHostException) : HostResolution()
}
