/*
 * App-wide helpers: images named by the remote configuration, the TV check, settings that follow
 * from the configuration, the account shown on the dashboards, stream addresses, leaving or
 * switching the account, the recording plugin check and the rewarded-ad gate.
 */
package unnamed

import android.app.Activity
import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.dorvobex.rain.player.R
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.activities.VideoPlayerActivity
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel
import com.zalnotec.androidx.videoplayer.models.PlayerModel
import com.zalnotec.androidx.videoplayer.models.RecordingScheduleModel
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel
import java.text.SimpleDateFormat
import java.util.Locale
import com.zalnotec.androidx.videoplayer.activities.MovieSeriesDetailActivity
import com.zalnotec.androidx.videoplayer.models.BaseModel
import standin.RewardedAdGate

object AppHelper {

    /**
     * Shows the image whose address the configuration holds under [key] (for now "app_logo"),
     * and [fallback] while it loads, when it fails or when there is none.
     */
    @JvmStatic
    fun loadImage(context: Context, key: String, view: ImageView, @DrawableRes fallback: Int) {
        val url = when (key) {
            "app_logo" -> MyApplication.getRemoteConfig()?.app_logo
            else -> null
        }
        if (url.isNullOrEmpty()) {
            view.setImageResource(fallback)
        } else {
            Glide.with(context).load(url).placeholder(fallback).error(fallback).into(view)
        }
    }

    /** Whether the app runs on a television (leanback) device. */
    @JvmStatic
    fun isTvDevice(context: Context): Boolean {
        val manager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return manager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /** The playlist's name, else its user name, else "unknown". */
    @JvmStatic
    fun setAccountName(view: TextView, connection: ConnectionInfoModel?) {
        val name = connection?.friendly_name?.takeIf { it.isNotBlank() } ?: connection?.username?.takeIf { it.isNotBlank() }
        view.text = name ?: view.context.getString(R.string.unknown)
    }

    @JvmStatic
    fun getLogoutMessage(context: Context): String = context.getString(R.string.str_logout_message)

    /**
     * Leaves the playlist: it is no longer the one opened at start, the preferences note a logout
     * with the data kept, and the app starts again from its launcher screen.
     */
    @JvmStatic
    fun logoutUser(activity: Activity, connection: ConnectionInfoModel?, config: RemoteConfigModel?) {
        object : BackgroundTask<Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                if (connection != null) {
                    connection.isLast_login = false
                    AppDatabase.getInstance(activity).updateConnection(connection)
                }
                MyApplication.getInstance().prefManager.setKeptDataLoggedOut(true)
                return null
            }

            override fun onPostExecute(result: Void?) {
                restartApp(activity)
            }
        }.execute()
    }

    /** Goes back to the app's start, where the saved playlists (and their profiles) are chosen from. */
    @JvmStatic
    fun switchAccount(activity: Activity, connection: ConnectionInfoModel?, config: RemoteConfigModel?) {
        restartApp(activity)
    }

    private fun restartApp(activity: Activity) {
        val start = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        if (start != null) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(start)
        }
        activity.finish()
    }

    /**
     * The address of a stream: the channel's own link for the extension when it has one, else the
     * Xtream form server/type/user/password/id.ext.
     */
    @JvmStatic
    fun buildStreamUrl(context: Context, connection: ConnectionInfoModel, type: String, streamId: String, extension: String,
                       linkTS: String?, linkM3u8: String?): String {
        val ownLink = if (extension == "m3u8") linkM3u8 else linkTS
        if (!ownLink.isNullOrEmpty()) return ownLink
        val server = (connection.domain_url ?: "").trim().trimEnd('/')
        return "$server/$type/${connection.username}/${connection.password}/$streamId.$extension"
    }

    /** Whether an installed app's package name contains [packageKey]. */
    @JvmStatic
    fun isPluginInstalled(context: Context, packageKey: String): Boolean =
        context.packageManager.getInstalledApplications(0).any { it.packageName.contains(packageKey) }

    @JvmStatic
    fun isRewardedAdLoaded(gate: RewardedAdGate?): Boolean = gate != null && gate.isLoaded

    /** Offers to unlock a feature by watching the rewarded ad. */
    @JvmStatic
    fun showRewardedUnlockDialog(activity: Activity, header: String, text: String, gate: RewardedAdGate) {
        AlertDialog.Builder(activity)
            .setTitle(header)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok) { _, _ -> gate.show(activity) {} }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Sub-profiles are on when the configuration allows at least one.
     */
    @JvmStatic
    fun isSubProfileEnabled(config: RemoteConfigModel?): Boolean =
        (config?.sub_user_profile_max_limit?.trim()?.toIntOrNull() ?: 0) > 0

    /** The configuration offers profiles ("multi_profile"). */
    @JvmStatic
    fun isRemoteFeatureOn(config: RemoteConfigModel?): Boolean =
        config != null && com.zalnotec.androidx.videoplayer.activities.CustomLoginActivity.isMultiProfileEnabled(config.multi_profile)

    /** A programme title as a file name part: each run of other characters than letters, digits, "&" and "." becomes "_". */
    @JvmStatic
    fun formatTitle(title: String): String = title.replace(Regex("[^a-zA-Z0-9&.]+"), "_")

    /**
     * Stores a timed recording of the connection ([type]: DialogUtils.SCHEDULE_TYPE) on a worker
     * thread.
     */
    @JvmStatic
    fun addRecordingSchedule(context: Context, schedule: RecordingScheduleModel, connection: ConnectionInfoModel, type: String) {
        schedule.connection_id = connection.uid
        object : BackgroundTask<Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                AppDatabase.getInstance(context).recordingScheduleDao().insertRecording(schedule)
                return null
            }
        }.execute()
    }

    /** The device's Android id. */
    @JvmStatic
    fun getDeviceId(context: Context): String =
        android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""

    /** Guide times in the format chosen in the settings ("HH:mm" unless set). */
    @JvmStatic
    fun createTimeFormat(context: Context): SimpleDateFormat {
        val format = MyApplication.getInstance().prefManager.timeFormat
        return SimpleDateFormat(if (format.isNullOrEmpty()) RequestNames.DEFAULT_TIME_FORMAT else format, Locale.getDefault())
    }

    /**
     * Plays an address in the app's own player (under its name) for the default player, else hands
     * it to the installed player app of that package.
     */
    @JvmStatic
    @JvmOverloads
    fun launchPlayer(context: Context, player: String?, url: String, name: String? = null) {
        if (player == null || player == RequestNames.DEFAULT_PLAYER) {
            val model = PlayerModel().apply { media_url = url; media_name = name; what = RequestNames.DEFAULT_PLAYER }
            context.startActivity(Intent(context, VideoPlayerActivity::class.java).putExtra("player_model", model))
            return
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*").setPackage(player))
        } catch (e: ActivityNotFoundException) {
            launchPlayer(context, RequestNames.DEFAULT_PLAYER, url, name)
        }
    }

    /** Hands a channel's live address to the connected cast app. */
    @JvmStatic
    fun castChannel(context: Context, connection: ConnectionInfoModel, channel: LiveChannelModel) {
        launchPlayer(context, null, buildStreamUrl(context, connection, "live", channel.stream_id, "m3u8", channel.linkTS, channel.linkM3u8))
    }

    /** "add" marks the channel as a favourite of the connection's active profile, else removes it. */
    @JvmStatic
    fun updateFavourite(action: String, channel: LiveChannelModel, context: Context) {
        val add = action == "add"
        object : BackgroundTask<Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                AppDatabase.getInstance(context).setFavouriteLive(channel.connection_id, channel.stream_id, add)
                return null
            }
        }.execute()
    }

    /** Opens the detail screen of a film or series. */
    @JvmStatic
    fun openMediaItem(context: Context, connection: ConnectionInfoModel?, media: BaseModel, playerOrType: String?,
                      extra: Any?, fromSearch: Boolean) {
        context.startActivity(Intent(context, MovieSeriesDetailActivity::class.java)
            .putExtra("connectionInfoModel", connection)
            .putExtra("media_model", media))
    }

    /** The QR panel stands beside the login form, so it needs a wide screen (a TV or a tablet). */
    @JvmStatic
    fun isQrSupported(context: Context): Boolean = context.resources.configuration.screenWidthDp >= 600
}
