/*
 * The player's preferences, kept in their own shared-preferences file.
 */
package com.dorvobex.player.application

import android.content.Context
import android.content.SharedPreferences

class Settings(context: Context) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("player_settings", Context.MODE_PRIVATE)

    /** Whether the video keeps playing when its screen goes to the background; off unless set. */
    val enableBackgroundPlay: Boolean
        get() = preferences.getBoolean(KEY_ENABLE_BACKGROUND_PLAY, false)

    companion object {
        const val KEY_ENABLE_BACKGROUND_PLAY = "enable_background_play"
    }
}
