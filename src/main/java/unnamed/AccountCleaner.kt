/*
 * Signs the device out of the cloud account locally. Runs off the main thread.
 */
package unnamed

import android.content.Context
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.utils.UtilMethods

object AccountCleaner {

    /**
     * Forgets the stored cloud user, its sign-in and its session. [keepPlaylist] keeps the
     * account's cloud playlists stored on the device; without it they are removed, and the
     * device's own playlists stay.
     */
    @JvmStatic
    fun clear(context: Context, keepPlaylist: Boolean) {
        val db = AppDatabase.getInstance(context)
        db.pUserDao().clear()
        db.getCloudUser()
        if (!keepPlaylist) {
            db.allConnections.filter { !it.isLocal }.forEach { db.deleteConnection(it.uid) }
        }
        val prefs = MyApplication.getInstance().prefManager
        prefs.loginUserEmail = ""
        prefs.loginUserPassword = ""
        UtilMethods.clearSession(context, null)
    }
}
