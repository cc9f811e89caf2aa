/*
 * The end of a cloud push.
 */
package unnamed

interface OnCloudSync {
    fun onSynced()
    fun onError(error: Exception)
}
