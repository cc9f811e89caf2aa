/*
 * The playlist screen's ways to the servers: the signed-in cloud account's playlist list, and the
 * repeated connection attempt that MAC-key playlists get.
 */
package unnamed

import androidx.activity.ComponentActivity
import com.quavetia.networking.retrofit.PSCloudApiCallback
import com.quavetia.networking.retrofit.PSCloudApiRepository
import com.quavetia.networking.retrofit.PSCloudError
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

object PlaylistRepository {

    private const val CONNECT_ATTEMPTS = 3

    /**
     * Asks the cloud for the signed-in account's playlists and hands back (list, error); without a
     * cloud sign-in there is nothing to ask and both are null.
     */
    fun fetchPlaylists(activity: ComponentActivity, onDone: (Any?, Any?) -> Unit) {
        if (MyApplication.getInstance().prefManager.loginUserEmail.isNullOrEmpty()) {
            onDone(null, null)
            return
        }
        PSCloudApiRepository.getInstance().callGetPlaylistCloudUser(object : PSCloudApiCallback {
            override fun onSdkError(t: Throwable) = onDone(null, PSCloudError(t))
            override fun onSdkResponse(response: Any) = onDone(response, null)
        })
    }

    /**
     * Signs the connection in, trying up to three times while the network fails.
     */
    fun connectWithRetry(activity: ComponentActivity, connection: ConnectionInfoModel, onConnected: () -> Unit, onFailed: (String?) -> Unit) {
        var attempt = 0
        fun tryOnce() {
            attempt++
            LoginHelper.tryLogin(activity, connection, onConnected) { message ->
                if (message == null && attempt < CONNECT_ATTEMPTS) tryOnce() else onFailed(message)
            }
        }
        tryOnce()
    }

    /**
     * Nothing is kept from a failed attempt, so the screen can go on at once.
     */
    fun handleConnectFailure(activity: ComponentActivity, connection: ConnectionInfoModel, onDone: () -> Unit) {
        onDone()
    }
}
