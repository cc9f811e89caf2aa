/*
 * Ways out of the playlist screen that other screens share: the premium upgrade prompt, whose
 * Upgrade button opens the upgrade settings page, the playlist editor (a rename), and the cloud
 * account's screens: its sign-in, the saved playlists and adding a playlist.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dorvobex.rain.player.R
import com.zalnotec.androidx.videoplayer.activities.CustomLoginActivity
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity
import com.zalnotec.androidx.videoplayer.activities.UserPlaylistActivity
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

object PremiumUpgradeHelper {

    /** The settings page tag of the premium upgrade. */
    private const val UPGRADE_TAG = 20

    /** [cancelable] false: only the dialog's buttons close it, not Back or a touch outside. */
    @JvmStatic
    @JvmOverloads
    fun showUpgrade(activity: Activity, cancelable: Boolean = true) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.premium_feature)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.upgrade) { _, _ ->
                activity.startActivity(Intent(activity, SettingsFragmentActivity::class.java)
                    .putExtra("req_name", RequestNames.UPGRADE_PREMIUM).putExtra("req_tag", UPGRADE_TAG))
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Asks for the playlist's new name and hands it to the screen's PlaylistViewModel.
     */
    @JvmStatic
    fun openEditor(activity: FragmentActivity, connection: ConnectionInfoModel) {
        val field = EditText(activity).apply { setText(connection.friendly_name); setSingleLine() }
        AlertDialog.Builder(activity)
            .setTitle(R.string.rename_playlist)
            .setView(field)
            .setPositiveButton(R.string.save) { _, _ ->
                val name = field.text.toString().trim()
                if (name.isNotEmpty()) ViewModelProvider(activity).get(PlaylistViewModel::class.java).renamePlaylist(connection, name)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Marks the playlist opened at start (the selected connection) active or not; an inactive one
     * is no longer opened at the next start, which shows the saved playlists instead.
     */
    @JvmStatic
    fun setActive(activity: Activity, active: Boolean) {
        val db = com.zalnotec.androidx.videoplayer.database.AppDatabase.getInstance(activity)
        Thread {
            val connection = db.selectedConnection ?: return@Thread
            connection.isLast_login = active
            db.updateConnection(connection)
        }.start()
    }

    /**
     * The cloud account's sign-in ([screen] 1) or registration (9) screen (a stand-in); once
     * signed in, the calling screen closes with [finishCurrent], else it opens again.
     */
    @JvmStatic
    fun openPurpleAuth(activity: Activity, finishCurrent: Boolean, screen: Int) {
        standin.CloudSignIn.show(activity, screen == 9) {
            if (!finishCurrent) activity.startActivity(activity.intent)
            activity.finish()
        }
    }

    /** The saved playlists screen. */
    @JvmStatic
    fun openPlaylists(activity: Activity, finishCurrent: Boolean) {
        activity.startActivity(Intent(activity, UserPlaylistActivity::class.java))
        if (finishCurrent) activity.finish()
    }

    /** The login screen, where a playlist is added as at a first start. */
    @JvmStatic
    fun openAddPlaylist(activity: Activity, pureAuth: Boolean) {
        activity.startActivity(Intent(activity, CustomLoginActivity::class.java))
    }
}
