/*
 * Sends a playlist's cloud parameters to the cloud account and stores what the cloud answers
 * (its playlist id, account, reseller code, type and status) with the local connection.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.quavetia.networking.retrofit.PSCloudApiCallback
import com.quavetia.networking.retrofit.PSCloudApiRepository
import com.quavetia.networking.retrofit.PSCloudError
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import java.util.concurrent.Executors

object CloudSync {

    /**
     * A single background thread, so responses are written to the database one at a time, in the
     * order they arrive, and off the thread that delivers them.
     */
    private val io = Executors.newSingleThreadExecutor()

    /** A failure is posted to [errors]. */
    fun push(errors: MutableLiveData<Any>, uid: Long, name: String, params: Map<String, String>) =
        pushWithCallback(errors, uid, name, params, null)

    /**
     * Both errors and callback may be null. A failure goes to each one given, and the callback
     * gets an Exception that keeps the original throwable as its cause.
     */
    fun pushWithCallback(errors: MutableLiveData<Any>?, uid: Long, name: String, params: Map<String, String>, callback: OnCloudSync?) {
        PSCloudApiRepository.getInstance().callAddPlaylistCloudUser(uid, params, object : PSCloudApiCallback {
            override fun onSdkError(t: Throwable) {
                errors?.postValue(PSCloudError(t))
                callback?.onError(Exception(t.message, t))
            }

            override fun onSdkResponse(response: Any) {
                // onSynced runs on the io thread after the row is written, so a callback that
                // touches views has to move to the main thread itself.
                io.execute {
                    store(uid, response)
                    callback?.onSynced()
                }
            }
        })
    }

    fun syncPlaylist(context: Context, uid: Long, name: String, params: Map<String, String>) =
        pushWithCallback(null, uid, name, params, null)

    fun store(uid: Long, response: Any) {
        // A response that is not a ConnectionInfoModel stores nothing; otherwise only its cloud
        // fields are written to the connection with this uid.
        val row = response as? ConnectionInfoModel ?: return
        AppDatabase.getInstance(MyApplication.getContext()).connectionInfoDao().updatePlaylistInfo(uid, row.playlistId, row.cloud_user_id,
            row.reseller_code, row.user_playlist_type, row.playlistStatus)
    }
}
