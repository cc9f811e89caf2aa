/*
 * Holds the identity of the app that runs the proxy, which a ProxyClient receives at construction.
 */
package com.talnevex.sdk.proxy

internal class ProxyWorker {
    data class ClientInfo(val productId: String, val distId: String)
}
