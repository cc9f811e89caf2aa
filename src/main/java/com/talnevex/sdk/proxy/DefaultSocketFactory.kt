/*
 * Default ISocketFactory that returns a new, unconnected Socket on every call.
 */
package com.talnevex.sdk.proxy

import java.net.Socket

internal class DefaultSocketFactory : ISocketFactory {
    override fun createSocket(): Socket = Socket()
}
