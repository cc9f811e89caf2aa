/*
 * The add-playlist screen (opened by SplashActivity when no playlist is saved, and by the
 * playlist screen's "+" tile with "action"="add"). Three ways in: the code login
 * (LoginWithUniversalCodeFragment, then DnsCodeLoginFragment, in R.id.fragment_container), the
 * Xtream login (server, user name, password: PlaylistViewModel.savePlaylist) and an M3U playlist
 * (its address and guide address: PlaylistViewModel.importPlaylist). A saved playlist opens the
 * way the code login's handleConnection opens it: the profile chooser, or the dashboard when its
 * data is there, else the fetch screen.
 */
package com.zalnotec.androidx.videoplayer.activities

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import com.dorvobex.rain.player.R
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.base.BaseActivity
import com.zalnotec.androidx.videoplayer.fragments.logins.LoginWithUniversalCodeFragment
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import unnamed.AccessChecker
import unnamed.ConnectionHelper
import unnamed.PlaylistAction
import unnamed.PlaylistViewModel
import unnamed.PremiumUpgradeHelper

/**
 * Tabs switch between the three add-playlist forms. The observers below hand a view-model result
 * to onResult only while the tab that sent the request is still showing.
 */
class CustomLoginActivity : BaseActivity() {

    companion object {
        /**
         * The configuration's multi_profile value turns profiles on with "true" or "1".
         */
        @JvmStatic
        fun isMultiProfileEnabled(multiProfile: String?): Boolean =
            "true".equals(multiProfile, true) || "1" == multiProfile
    }

    private enum class Mode { CODE, XTREAM, M3U }

    private val viewModel: PlaylistViewModel by viewModels()
    /**
     * This field gates both observers. A result that arrives after the user has switched tabs is
     * dropped.
     */
    private var mode = Mode.CODE
    private lateinit var xtreamForm: View
    private lateinit var m3uForm: View
    private lateinit var container: View
    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilMethods.setupWindow(this)
        setContentView(R.layout.activity_custom_login)
        xtreamForm = findViewById(R.id.xtream_form)
        m3uForm = findViewById(R.id.m3u_form)
        container = findViewById(R.id.fragment_container)
        progress = findViewById(R.id.progress_form)
        findViewById<View>(R.id.btn_mode_code).setOnClickListener { show(Mode.CODE) }
        findViewById<View>(R.id.btn_mode_xtream).setOnClickListener { show(Mode.XTREAM) }
        findViewById<View>(R.id.btn_mode_m3u).setOnClickListener { show(Mode.M3U) }
        findViewById<View>(R.id.btn_xtream_login).setOnClickListener { submitXtream() }
        findViewById<View>(R.id.btn_m3u_add).setOnClickListener { submitM3u() }

        // The Xtream login answers on actions (the code login's fragment reads them in code mode),
        // the M3U playlist on navigation.
        viewModel.actions.observe(this) { if (mode == Mode.XTREAM && it != null) onResult(it) }
        viewModel.navigation.observe(this) { if (mode == Mode.M3U && it != null) onResult(it) }
        // Only the first creation calls show. On recreation, the fragment manager restores
        // whatever fragment sat in the container.
        if (savedInstanceState == null) show(Mode.CODE)
    }

    private fun show(next: Mode) {
        mode = next
        container.visibility = if (next == Mode.CODE) View.VISIBLE else View.GONE
        xtreamForm.visibility = if (next == Mode.XTREAM) View.VISIBLE else View.GONE
        m3uForm.visibility = if (next == Mode.M3U) View.VISIBLE else View.GONE
        // Each tab button gets the active background when its mode is the one shown, and the
        // rounded default otherwise.
        for ((id, tab) in listOf(R.id.btn_mode_code to Mode.CODE, R.id.btn_mode_xtream to Mode.XTREAM, R.id.btn_mode_m3u to Mode.M3U)) {
            findViewById<View>(id).setBackgroundResource(
                if (tab == next) R.drawable.bg_playlist_header_btn_active else R.drawable.bg_round_corner_square)
        }
        val current = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // A fresh code-login fragment is added only when the container is empty. Re-selecting the
        // code tab therefore keeps whichever code-login screen is already there.
        if (next == Mode.CODE && current == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, LoginWithUniversalCodeFragment.newInstance("", ""))
                .commit()
        } else if (next != Mode.CODE && current != null) {
            // The code login's screens leave, so that only this form reads the login results.
            supportFragmentManager.beginTransaction().remove(current).commit()
        }
    }

    /**
     * Leading and trailing spaces are trimmed from every field, so a field holding only spaces
     * counts as empty.
     */
    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun submitXtream() {
        val name = text(R.id.et_xtream_name)
        val server = text(R.id.et_xtream_server)
        val user = text(R.id.et_xtream_username)
        val password = text(R.id.et_xtream_password)
        // Name and server are checked first, including the address format, and credentials after
        // that. Each failure shows its toast and sends nothing.
        if (!isValid(name, server)) return
        if (user.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.please_fill_all_playlist_details, Toast.LENGTH_SHORT).show()
            return
        }
        // The progress view stays visible until onResult hides it.
        progress.visibility = View.VISIBLE
        viewModel.savePlaylist(server, name, user, password, false, null)
    }

    private fun submitM3u() {
        val name = text(R.id.et_m3u_name)
        val url = text(R.id.et_m3u_url)
        if (!isValid(name, url)) return
        progress.visibility = View.VISIBLE
        // The guide address is optional and is passed unvalidated; it may be empty.
        viewModel.importPlaylist(url, text(R.id.et_m3u_epg), name, null)
    }

    private fun isValid(name: String, url: String): Boolean {
        if (name.isEmpty() || url.isEmpty()) {
            Toast.makeText(this, R.string.please_fill_all_playlist_details, Toast.LENGTH_SHORT).show()
            return false
        }
        // Patterns.WEB_URL accepts addresses with or without a scheme.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            Toast.makeText(this, R.string.str_error_invalid_url, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun onResult(result: PlaylistAction) {
        // Progress is hidden on every result, error or success. The view model's actions are
        // cleared after each handled result.
        progress.visibility = View.GONE
        when (result) {
            is PlaylistAction.ShowStringRes -> Toast.makeText(this, result.resId, Toast.LENGTH_LONG).show()
            is PlaylistAction.PlaylistSaved -> {
                // A successful save turns off the kept-data-logged-out flag before the playlist
                // opens.
                MyApplication.getInstance().prefManager.setKeptDataLoggedOut(false)
                openConnection(result.connection)
            }
        }
        viewModel.clearActions()
    }

    private fun openConnection(connection: ConnectionInfoModel) {
        // The branches are checked in order. A simple-login or multi-profile connection goes to
        // the profile chooser even if it would also count as blocked.
        when {
            AccessChecker.isSimpleLogin(connection) || AccessChecker.isMultiProfile(connection) ->
                startActivity(Intent(this, ChooseProfileActivity::class.java).putExtra("extra_connection", connection))
            AccessChecker.isBlocked(connection) -> {
                // A blocked connection shows the upgrade offer and returns before finishAffinity,
                // so the user stays on this screen.
                PremiumUpgradeHelper.showUpgrade(this)
                return
            }
            else -> {
                // The connect callback decides the next screen, and this screen is finished there.
                // The return below stops it from finishing too early.
                ConnectionHelper.connect(this, connection, MyApplication.getRemoteConfig()?.dnsArray) { dataReady ->
                    val next = if (dataReady) Intent(this, DashBoardActivity::class.java)
                    else Intent(this, FetchDataActivity::class.java).apply {
                        // Without this extra, FetchDataActivity falls back to "movie" for a
                        // connection whose code-login data names no live server.
                        if (FetchDataActivity.isLive(connection)) putExtra("media_type", "live")
                    }
                    startActivity(next.putExtra("connectionInfoModel", connection))
                    // Finishing the whole task stack keeps back navigation from returning to the
                    // login screens.
                    finishAffinity()
                }
                return
            }
        }
        finishAffinity()
    }
}
