/*
 * Supplies the current network type as a string, which ProxyClient receives at construction.
 */
package com.talnevex.sdk.proxy

internal interface INetworkInfoProvider {
    fun getNetworkType(): String
}
