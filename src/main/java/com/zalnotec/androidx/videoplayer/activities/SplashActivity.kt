/*
 * The app's start (the manifest's launcher, and where SettingGeneralActivity restarts the app).
 * It refreshes the remote configuration from the configuration server named by the
 * main_config_url setting, keeps it in MyApplication and the preferences, and then opens the
 * saved playlists when there are any, else the login screen. Without a server address, or when
 * the server cannot be reached, the configuration saved last time stays in use. It also sets the
 * alarms of the stored programme reminders, and opens the configuration's new notification and,
 * until it has been answered once, the bandwidth SDK's consent prompt over that first screen.
 */
package com.zalnotec.androidx.videoplayer.activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.base.BaseActivity
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LoginResult2
import unnamed.RemoteConfigFetcher

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilMethods.setupWindow(this)
        lifecycleScope.launch {
            val hasPlaylists = withContext(Dispatchers.IO) {
                loadRemoteConfig()
                DialogMessageActivity.scheduleReminders(this@SplashActivity)
                AppDatabase.getInstance(this@SplashActivity).getAllConnections().orEmpty().isNotEmpty()
            }
            val next = if (hasPlaylists) UserPlaylistActivity::class.java else CustomLoginActivity::class.java
            startActivity(Intent(this@SplashActivity, next))
            // Over the first screen: the configuration's new notification, and once the bandwidth
            // SDK's consent prompt.
            DialogMessageActivity.showNewNotification(this@SplashActivity, MyApplication.getRemoteConfig())
            if (!MyApplication.getInstance().prefManager.isTocMassivePrivacyAccept) {
                startActivity(Intent(this@SplashActivity, MassiveSDKActivity::class.java))
            }
            finish()
        }
    }

    private fun loadRemoteConfig() {
        val prefs = MyApplication.getInstance().prefManager
        val url = prefs.remoteConfig.main_config_url
        if (url.isNullOrEmpty()) return
        val config = MyApplication.getRemoteConfig() ?: RemoteConfigModel()
        config.main_config_url = url
        if (RemoteConfigFetcher.getInstance().load(url, config) == LoginResult2.Valid) {
            prefs.saveRemoteConfig(config)
            prefs.setRemoteConfigJson(Gson().toJson(config))
            MyApplication.setRemoteConfig(config)
        }
    }
}
