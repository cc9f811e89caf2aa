/*
 * The app's start (the manifest's launcher, and where SettingGeneralActivity restarts the app).
 * It refreshes the remote configuration from the configuration server named by the
 * main_config_url setting, keeps it in MyApplication and the preferences, and then opens the
 * playlist marked at its login as the default one (last_login), else the saved playlists when
 * there are any, else the login screen. Without a server address, or when the server cannot be
 * reached, the configuration saved last time stays in use. It also sets the
 * alarms of the stored programme reminders, and opens the configuration's new notification and,
 * until it has been answered once, the bandwidth SDK's consent prompt over that first screen.
 */
package com.zalnotec.androidx.videoplayer.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.base.BaseActivity
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import com.dorvobex.rain.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccessChecker
import unnamed.ConnectionCallback
import unnamed.ConnectionManager
import unnamed.LoginHelper
import unnamed.LoginResult2
import unnamed.RemoteConfigFetcher
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilMethods.setupWindow(this)
        lifecycleScope.launch {
            var marked: ConnectionInfoModel? = null
            val hasPlaylists = withContext(Dispatchers.IO) {
                loadRemoteConfig()
                DialogMessageActivity.scheduleReminders(this@SplashActivity)
                marked = AppDatabase.getInstance(this@SplashActivity).getSelectedConnection()
                AppDatabase.getInstance(this@SplashActivity).getAllConnections().orEmpty().isNotEmpty()
            }
            val next = if (hasPlaylists) UserPlaylistActivity::class.java else CustomLoginActivity::class.java
            if (marked?.let { openMarked(it) } != true) startActivity(Intent(this@SplashActivity, next))
            // Over the first screen: the configuration's new notification, and once the bandwidth
            // SDK's consent prompt.
            DialogMessageActivity.showNewNotification(this@SplashActivity, MyApplication.getRemoteConfig())
            if (!MyApplication.getInstance().prefManager.isTocMassivePrivacyAccept) {
                startActivity(Intent(this@SplashActivity, MassiveSDKActivity::class.java))
            }
            finish()
        }
    }

    /**
     * Opens the marked playlist as its tile on the playlist screen does: with its code's
     * configuration, signed in again where it needs it, then its profiles, the dashboard, or the
     * fetch screen for the data it lacks. False, after the tile's message, when it is inactive or
     * its sign-in fails.
     */
    private suspend fun openMarked(conn: ConnectionInfoModel): Boolean {
        if (conn.playlistStatus != 1) {
            Toast.makeText(this, R.string.playlist_inactive, Toast.LENGTH_SHORT).show(); return false
        }
        val config = MyApplication.getRemoteConfig()
        if (config != null && conn.loginType == "LOGIN_WITH_CODE" && !conn.appCode.isNullOrEmpty()) {
            withContext(Dispatchers.IO) { RemoteConfigFetcher.getInstance().fetchRemoteConfig(this@SplashActivity, conn.appCode, config) }
        }
        val error = if (!LoginHelper.needsLogin(conn)) null else suspendCoroutine<String?> { done ->
            LoginHelper.tryLogin(this, conn, { done.resume(null) }) { done.resume(it ?: getString(R.string.str_error_no_internet)) }
        }
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show(); return false
        }
        if (AccessChecker.isAllowed(conn)) {
            startActivity(Intent(this, ChooseProfileActivity::class.java).putExtra("extra_connection", conn)); return true
        }
        withContext(Dispatchers.IO) { MyApplication.getInstance().prefManager.resetSubProfileSelection() }
        suspendCoroutine<Unit> { done ->
            ConnectionManager.connectWithDns(this, conn, config?.getDnsArray(), object : ConnectionCallback {
                override fun onConnected() { startActivity(Intent(this@SplashActivity, DashBoardActivity::class.java).putExtra("connectionInfoModel", conn)); done.resume(Unit) }
                override fun onMediaTypesChanged(changedMediaTypes: Set<String>) { ConnectionManager.refreshMediaTypes(this@SplashActivity, conn, changedMediaTypes); done.resume(Unit) }
                override fun onFetchData() {
                    val intent = Intent(this@SplashActivity, FetchDataActivity::class.java).putExtra("connectionInfoModel", conn)
                    if (FetchDataActivity.isLive(conn)) intent.putExtra("media_type", "live")
                    startActivity(intent)
                    done.resume(Unit)
                }
            })
        }
        return true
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
