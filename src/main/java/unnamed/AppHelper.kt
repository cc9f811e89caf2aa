/*
 * App-wide helpers: images named by the remote configuration, the TV check, settings that follow
 * from the configuration, stream addresses, the time format, handing a stream to a player,
 * favourites and the rewarded-unlock gate.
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
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.activities.VideoPlayerActivity
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel
import com.zalnotec.androidx.videoplayer.models.PlayerModel
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel
import java.text.SimpleDateFormat
import java.util.Locale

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

    @JvmStatic
    fun isTv(context: Context): Boolean {
        val manager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return manager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Sub-profiles are on when the configuration allows at least one.
     */
    @JvmStatic
    fun isSubProfileEnabled(config: RemoteConfigModel?): Boolean =
        (config?.sub_user_profile_max_limit?.trim()?.toIntOrNull() ?: 0) > 0

    /**
     * The address of a stream: an M3U entry keeps its own link (the m3u8 one for "m3u8" when it
     * has one); an Xtream stream is domain/type/username/password/id.ext.
     */
    @JvmStatic
    fun buildStreamUrl(context: Context, connection: ConnectionInfoModel?, type: String, streamId: String?,
                       extension: String, linkTS: String?, linkM3u8: String?): String? {
        if (extension == "m3u8" && !linkM3u8.isNullOrEmpty()) return linkM3u8
        if (!linkTS.isNullOrEmpty()) return linkTS
        if (connection?.domain_url == null) return null
        return "${connection.domain_url}/$type/${connection.username}/${connection.password}/$streamId.$extension"
    }

    /** Guide times in the format chosen in the settings ("HH:mm" unless set). */
    @JvmStatic
    fun createTimeFormat(context: Context): SimpleDateFormat {
        val format = MyApplication.getInstance().prefManager.timeFormat
        return SimpleDateFormat(if (format.isNullOrEmpty()) RequestNames.DEFAULT_TIME_FORMAT else format, Locale.getDefault())
    }

    /**
     * Plays an address in the app's own player for the default player, else hands it to the
     * installed player app of that package.
     */
    @JvmStatic
    fun launchPlayer(context: Context, player: String?, url: String) {
        if (player == null || player == RequestNames.DEFAULT_PLAYER) {
            val model = PlayerModel().apply { media_url = url; what = RequestNames.DEFAULT_PLAYER }
            context.startActivity(Intent(context, VideoPlayerActivity::class.java).putExtra("player_model", model))
            return
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*").setPackage(player))
        } catch (e: ActivityNotFoundException) {
            launchPlayer(context, RequestNames.DEFAULT_PLAYER, url)
        }
    }

    /** Hands a channel's live address to the connected cast app. */
    @JvmStatic
    fun castChannel(context: Context, connection: ConnectionInfoModel?, channel: LiveChannelModel) {
        buildStreamUrl(context, connection, "live", channel.stream_id, "m3u8", channel.linkTS, channel.linkM3u8)
            ?.let { launchPlayer(context, null, it) }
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

    /** Whether the rewarded unlock gate offers its ad; the app shows no rewarded ads. */
    @JvmStatic
    fun isRewardedAvailable(gate: Any?): Boolean = false

    @JvmStatic
    fun showRewardedDialog(activity: Activity, header: String?, text: String?, gate: Any?) {
        AlertDialog.Builder(activity).setTitle(header).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
    }
}
