/*
 * App-wide helpers: images named by the remote configuration, the TV check and settings that
 * follow from the configuration.
 */
package unnamed

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel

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
}
