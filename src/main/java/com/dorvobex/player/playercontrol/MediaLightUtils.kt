/*
 * Reads and sets the brightness of an activity's window, on a 0 to 1 scale.
 */
package com.dorvobex.player.playercontrol

import android.app.Activity
import android.provider.Settings
import android.view.WindowManager

object MediaLightUtils {
    /** The window's own brightness, or the system's while the window follows it. */
    fun getActivityBrightness(activity: Activity): Float {
        val brightness = activity.window.attributes.screenBrightness
        if (brightness >= 0f) return brightness
        return Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255) / 255f
    }

    fun setAppBrightness(brightness: Float, activity: Activity) {
        val params: WindowManager.LayoutParams = activity.window.attributes
        params.screenBrightness = brightness.coerceIn(0.01f, 1f)
        activity.window.attributes = params
    }
}
