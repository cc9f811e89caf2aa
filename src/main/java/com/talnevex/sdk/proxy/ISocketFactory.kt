/*
 * Supplies plain sockets, so socket creation can be replaced behind an interface.
 */
package com.talnevex.sdk.proxy

import java.net.Socket

internal interface ISocketFactory {
    fun createSocket(): Socket
}
