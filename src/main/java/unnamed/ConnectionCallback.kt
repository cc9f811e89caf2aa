/*
 * Where ConnectionManager.connectWithDns sends a connection: its data is there (onConnected), some
 * media types must be fetched again because their server changed, or everything must be fetched.
 */
package unnamed

interface ConnectionCallback {
    fun onConnected()
    fun onMediaTypesChanged(changedMediaTypes: Set<String>)
    fun onFetchData()
}
