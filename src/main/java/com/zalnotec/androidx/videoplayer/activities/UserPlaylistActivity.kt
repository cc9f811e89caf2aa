/*
 * Shows the user's saved playlists in a grid with an extra "add" tile, and routes each tap through
 * a mode that the adapter and the header buttons share. SWITCH opens a playlist, while EDIT,
 * DELETE and SEND_TO_CLOUD act only on editable entries. Loading runs from
 * PlaylistRepository.fetchPlaylists to viewModel.loadPlaylists, whose LiveData observer fills the
 * adapter and works out which header buttons show. Switching first saves remote config on the IO
 * dispatcher, then picks a MAC retry connect, a login or a direct open, and ends in another screen
 * once this one finishes. Delete and cloud-upload results come back on separate LiveData streams
 * that trigger a reload.
 */
package com.zalnotec.androidx.videoplayer.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.quavetia.networking.retrofit.PSCloudError
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.base.BaseActivity
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import com.dorvobex.rain.player.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AccessChecker
import unnamed.ActivityUserPlaylistBinding
import unnamed.AppHelper
import unnamed.ConnectionCallback
import unnamed.ConnectionManager
import unnamed.ConnectionTypeChecker
import unnamed.DialogUtils
import unnamed.ErrorMessages
import unnamed.FeatureFlags
import unnamed.GridHelper
import unnamed.LoginHelper
import unnamed.NetworkUtil
import unnamed.PlaylistAction
import unnamed.PlaylistAdapter
import unnamed.PlaylistMode
import unnamed.PlaylistRepository
import unnamed.PlaylistViewModel
import unnamed.PremiumUpgradeHelper
import unnamed.RemoteConfigFetcher
import unnamed.RequestNames
import unnamed.SessionChecker

class UserPlaylistActivity : BaseActivity() {

    lateinit var binding: ActivityUserPlaylistBinding

    /**
     * Last list from the view model, without the add tile. updateButtonVisibility reads it again
     * when the saved-profile flag arrives later.
     */
    private var playlists: List<ConnectionInfoModel> = emptyList()
    /**
     * True when the database has a selected connection, and needed before the send-to-cloud button
     * can show. It starts false, so that button stays hidden until loadSavedProfileFlag finishes.
     */
    private var hasSavedProfile: Boolean = false

    private lateinit var adapter: PlaylistAdapter

    private val viewModel: PlaylistViewModel by viewModels()

    /**
     * Only the first list result selects, scrolls to and focuses position 0. Later reloads leave
     * the grid where the user left it.
     */
    private var firstLoad = true
    /**
     * Set by a swipe refresh. It makes the next error result show a toast instead of a list, and
     * it keeps the center loader hidden during the reload.
     */
    private var refreshing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserPlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppHelper.loadImage(this, "app_logo", binding.logo, R.drawable.logo_wide)
        UtilMethods.setupWindow(this)

        adapter = PlaylistAdapter { conn, mode -> handleModeAction(conn, mode) }
        GridHelper.setupGrid(binding.vgvPlaylist, !AppHelper.isTvDevice(this), 2)
        binding.vgvPlaylist.setAdapter(adapter)

        setupClickListeners()
        setupSwipeRefresh()
        observeViewModel()
        loadPlaylists()

        loadSavedProfileFlag()

        // A back press first leaves any non-SWITCH mode. In SWITCH with an active session it asks
        // before exiting. Otherwise it turns this callback off for one dispatch so the default
        // back action runs, then turns it on again so the next press is handled here.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (adapter.mode != PlaylistMode.SWITCH) {
                    applyMode(PlaylistMode.SWITCH)
                } else if (SessionChecker.hasActiveSession(this@UserPlaylistActivity)) {
                    DialogUtils.showExitDialog(this@UserPlaylistActivity, null)
                } else {
                    // If this callback stayed enabled, onBackPressed would dispatch straight back
                    // into it.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen drops any pending edit, delete or cloud mode, so the screen always
        // comes back in SWITCH.
        applyMode(PlaylistMode.SWITCH)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume rather than once in onCreate, so the button follows the current
        // remote config and premium flag.
        updateVpnVisibility()
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.apply {
            // Pull-to-refresh is turned off on TV.
            isEnabled = !AppHelper.isTvDevice(this@UserPlaylistActivity)
            setColorSchemeResources(R.color.colorAccent)
            setOnRefreshListener { refreshPlaylists() }
        }
    }

    private fun setupClickListeners() {
        binding.linearVpn.setOnClickListener {
            startActivity(Intent(this, SettingsFragmentActivity::class.java).putExtra("req_name", RequestNames.SETTINGS).putExtra("req_tag", 19))
        }
        // Pressing the active mode's button again returns to SWITCH, as toggleMode handles it.
        binding.linearEdit.setOnClickListener { toggleMode(PlaylistMode.EDIT) }
        binding.linearDelete.setOnClickListener { toggleMode(PlaylistMode.DELETE) }
        binding.linearSendToCloud.setOnClickListener { toggleMode(PlaylistMode.SEND_TO_CLOUD) }
    }

    private fun observeViewModel() {
        // A result is either a list of connections or a PSCloudError. Any result clears both
        // loaders, and the refreshing flag is used up here, so only the first result after a swipe
        // can show the error toast.
        viewModel.playlists.observe(this) { result ->
            binding.progressLoader.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
            val wasRefreshing = refreshing
            refreshing = false

            // An error outside a refresh falls through: the cast below gives an empty list, so the
            // grid shows only the add tile.
            if (wasRefreshing && result is PSCloudError) {
                val fallback = getString(R.string.something_went_wrong_toast)
                Toast.makeText(this, ErrorMessages.messageFor(result.throwable, fallback), Toast.LENGTH_SHORT).show()
                return@observe
            }

            val usersList = result as? List<ConnectionInfoModel> ?: emptyList()
            // An entry with uid -1 is the "add playlist" tile
            val list = if (FeatureFlags.isPremiumActive() && usersList.isNotEmpty() && !CustomLoginActivity.isMultiProfileEnabled(MyApplication.getRemoteConfig()?.multi_profile)) {
                usersList
            } else {
                usersList + ConnectionInfoModel().apply { uid = -1L }
            }
            // The List check keeps an error result, with its empty fallback list, from using up
            // the first-load focus.
            if (firstLoad && result is List<*>) {
                firstLoad = false
                // Focus is requested in a post so it runs after the grid has laid out the newly
                // committed items.
                adapter.submitList(list) { binding.vgvPlaylist.apply { setSelectedPosition(0); scrollToPosition(0); post { requestFocus() } } }
            } else {
                adapter.submitList(list)
            }
            // Saved without the add tile, so button visibility and the mode checks never count it.
            playlists = usersList
            updateButtonVisibility(usersList)
        }

        // Every delete result, whether it succeeded or failed, reloads the list.
        viewModel.deleteResult.observe(this) { reloadPlaylists() }

        // This stream also reports addPlaylist success: any value that is not a PSCloudError is
        // treated as a finished upload and triggers a reload.
        viewModel.errors.observe(this) { response ->
            binding.progressLoader.visibility = View.GONE
            if (response is PSCloudError) {
                val errorMsg = response.throwable
                // This exact message gets the limit toast, with 5 passed as its format argument.
                // Any other error uses ErrorMessages with a fallback text.
                if (errorMsg?.message == "MAX_PLAYLIST_CREATION") {
                    Toast.makeText(this, getString(R.string.maximum_playlist_add_on_cloud, 5), Toast.LENGTH_LONG).show()
                } else {
                    val fallback = getString(R.string.something_went_wrong_toast)
                    Toast.makeText(this, ErrorMessages.messageFor(errorMsg, fallback), Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, R.string.added_to_cloud_successfully, Toast.LENGTH_SHORT).show()
                reloadPlaylists()
            }
        }

        // A rename ends here: its failure message shows, and a saved name reloads the list.
        viewModel.dialogs.observe(this) { action ->
            when (action) {
                is PlaylistAction.ShowStringRes -> Toast.makeText(this, action.resId, Toast.LENGTH_SHORT).show()
                is PlaylistAction.PlaylistSaved -> reloadPlaylists()
                null -> Unit
            }
        }
    }

    /**
     * The database lookup runs on IO. Button visibility is then worked out again from the current
     * playlists, because this lookup may finish before or after the list arrives.
     */
    private fun loadSavedProfileFlag() {
        lifecycleScope.launch {
            val has = withContext(Dispatchers.IO) {
                AppDatabase.getInstance(this@UserPlaylistActivity).getSelectedConnection() != null
            }
            hasSavedProfile = has
            updateButtonVisibility(playlists)
        }
    }

    private fun loadPlaylists() {
        binding.progressLoader.visibility = View.VISIBLE
        // Both callback arguments are ignored: whatever the fetch outcome, the list is reloaded
        // through the view model.
        PlaylistRepository.fetchPlaylists(this) { _, _ ->
            reloadPlaylists()
        }
    }

    private fun reloadPlaylists() {
        // During a swipe refresh the swipe spinner is already showing, so the center loader stays
        // hidden.
        binding.progressLoader.visibility = if (refreshing) View.GONE else View.VISIBLE
        viewModel.loadPlaylists()
    }

    private fun refreshPlaylists() {
        // When offline, the spinner stops and the method returns without setting refreshing, so
        // the next result is handled as a normal load.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            binding.swipeRefresh.isRefreshing = false
            Toast.makeText(this, R.string.str_error_no_internet, Toast.LENGTH_SHORT).show()
            return
        }
        refreshing = true
        // The mode is reset and the saved-profile flag read again before fetching, so the buttons
        // match the refreshed data.
        applyMode(PlaylistMode.SWITCH)
        loadSavedProfileFlag()
        PlaylistRepository.fetchPlaylists(this) { _, _ ->
            reloadPlaylists()
        }
    }

    /**
     * Pressing the mode that is already active goes back to SWITCH. For example, with EDIT active,
     * Edit gives SWITCH, while Delete gives DELETE.
     */
    private fun toggleMode(mode: PlaylistMode) = applyMode(if (adapter.mode == mode) PlaylistMode.SWITCH else mode)

    /**
     * Sets the adapter's mode and highlights only the matching header button. In SWITCH all three
     * keep the default background.
     */
    private fun applyMode(mode: PlaylistMode) {
        adapter.mode = mode
        binding.linearEdit.setBackgroundResource(if (mode == PlaylistMode.EDIT) R.drawable.bg_playlist_header_btn_active else R.drawable.bg_round_corner_square)
        binding.linearDelete.setBackgroundResource(if (mode == PlaylistMode.DELETE) R.drawable.bg_playlist_header_btn_active else R.drawable.bg_round_corner_square)
        binding.linearSendToCloud.setBackgroundResource(if (mode == PlaylistMode.SEND_TO_CLOUD) R.drawable.bg_playlist_header_btn_active else R.drawable.bg_round_corner_square)
    }

    private fun updateButtonVisibility(playlists: List<ConnectionInfoModel>) {
        val anyEditable = playlists.any { isEditable(it) }
        val anyDeletable = playlists.any { isEditable(it) }
        // Sending to cloud needs a saved profile and a local, editable playlist
        val anySendToCloud = hasSavedProfile && playlists.any { it.isLocal && isEditable(it) }

        binding.linearEdit.visibility = if (anyEditable) View.VISIBLE else View.GONE
        binding.linearDelete.visibility = if (anyDeletable) View.VISIBLE else View.GONE
        binding.linearSendToCloud.visibility = if (anySendToCloud) View.VISIBLE else View.GONE

        // If new data removed the last entry the current mode can act on, the mode falls back to
        // SWITCH. This keeps the adapter out of a mode whose button is now hidden.
        val modeStillValid = when (adapter.mode) {
            PlaylistMode.EDIT -> anyEditable
            PlaylistMode.DELETE -> anyDeletable
            PlaylistMode.SEND_TO_CLOUD -> anySendToCloud
            PlaylistMode.SWITCH -> true
        }
        if (!modeStillValid) applyMode(PlaylistMode.SWITCH)
    }

    private fun handleModeAction(conn: ConnectionInfoModel, mode: PlaylistMode) {
        // uid -1 marks the add tile built in the list observer.
        if (conn.uid == -1L) {
            if (mode == PlaylistMode.SWITCH) {
                // With premium active, the login screen opens with action "add". Otherwise the
                // upgrade prompt shows.
                if (FeatureFlags.isPremiumActive()) {
                    startActivity(Intent(this, CustomLoginActivity::class.java).putExtra("action", "add"))
                } else {
                    PremiumUpgradeHelper.showUpgrade(this)
                }
            }
            // EDIT, DELETE, SEND_TO_CLOUD on the pseudo "add" item are no-ops.
            return
        }
        when (mode) {
            PlaylistMode.EDIT -> editPlaylist(conn)
            // DELETE checks editability here. EDIT and SEND_TO_CLOUD check it inside their own
            // handlers.
            PlaylistMode.DELETE -> if (isEditable(conn)) confirmDeletePlaylist(conn) else Toast.makeText(this, R.string.playlist_not_editable, Toast.LENGTH_SHORT).show()
            PlaylistMode.SEND_TO_CLOUD -> sendPlaylistToCloud(conn)
            PlaylistMode.SWITCH -> switchToPlaylist(conn)
        }
    }

    private fun editPlaylist(conn: ConnectionInfoModel) {
        if (!isEditable(conn)) {
            Toast.makeText(this, R.string.playlist_not_editable, Toast.LENGTH_SHORT).show(); return
        }
        applyMode(PlaylistMode.SWITCH)
        PremiumUpgradeHelper.openEditor(this, conn)
    }

    private fun switchToPlaylist(conn: ConnectionInfoModel) {
        // Only a playlistStatus of 1 goes on. Any other value shows the inactive toast.
        if (conn.playlistStatus != 1) {
            Toast.makeText(this, R.string.playlist_inactive, Toast.LENGTH_SHORT).show(); return
        }
        DialogUtils.showLoader(this, getString(R.string.please_wait))
        lifecycleScope.launch {
            // persistConnectionConfig finishes before connectOrOpen starts. connectOrOpen then
            // runs on the lifecycleScope's main dispatcher.
            withContext(Dispatchers.IO) { persistConnectionConfig(conn) }
            connectOrOpen(conn)
        }
    }

    private fun connectOrOpen(conn: ConnectionInfoModel) {
        // There are three routes. A MAC connection retries through the repository and goes to
        // checkAndOpen on success. A connection that needs login goes to checkAndOpen. Any other
        // connection opens directly.
        if (ConnectionTypeChecker.isMacConnection(conn)) {
            DialogUtils.showLoader(this, getString(R.string.please_wait))
            PlaylistRepository.connectWithRetry(this, conn,
                { checkAndOpen(conn, this) },
                { errMsg ->
                    DialogUtils.hideLoader()
                    Toast.makeText(this, errMsg ?: getString(R.string.str_error_account_no_longer_active), Toast.LENGTH_LONG).show()
                    // After the failure toast, the repository handles the failure and the list
                    // reloads when it is done.
                    PlaylistRepository.handleConnectFailure(this, conn) { reloadPlaylists() }
                })
        } else if (LoginHelper.needsLogin(conn)) {
            DialogUtils.showLoader(this, getString(R.string.please_wait))
            checkAndOpen(conn, this)
        } else {
            openConnection(this@UserPlaylistActivity, conn)
        }
    }

    private fun openConnection(activity: UserPlaylistActivity, conn: ConnectionInfoModel) {
        // If AccessChecker refuses the connection, it goes through DNS connect. If it allows it,
        // the profile chooser opens and this screen finishes. On the DNS route the loader stays up
        // until a ConnectionCallback hides it or the activity finishes.
        if (!activity.isConnectionActive(conn)) {
            activity.lifecycleScope.launch {
                activity.connectWithDns(conn)
            }
        } else {
            DialogUtils.hideLoader()
            activity.startActivity(Intent(activity, ChooseProfileActivity::class.java).putExtra("extra_connection", conn))
            activity.finish()
        }
    }

    private fun isConnectionActive(conn: ConnectionInfoModel): Boolean = AccessChecker.isAllowed(conn)

    private suspend fun connectWithDns(conn: ConnectionInfoModel) {
        withContext(Dispatchers.IO) {
            // The stored profile for this uid is cleared on IO before the DNS connect starts.
            MyApplication.getInstance().prefManager.resetSubProfileSelection()
        }
        val remoteConfig = MyApplication.getRemoteConfig()
        // Each callback leaves this screen. onConnected opens the dashboard, a media-type change
        // refreshes those types and finishes, and onFetchData opens FetchDataActivity.
        ConnectionManager.connectWithDns(this, conn, remoteConfig?.getDnsArray(), object : ConnectionCallback {
            override fun onConnected() { openDashboard(conn) }
            override fun onMediaTypesChanged(changedMediaTypes: Set<String>) { DialogUtils.hideLoader(); ConnectionManager.refreshMediaTypes(this@UserPlaylistActivity, conn, changedMediaTypes); finish() }
            override fun onFetchData() { DialogUtils.hideLoader(); openFetchData(conn) }
        })
    }

    private fun checkAndOpen(conn: ConnectionInfoModel, activity: UserPlaylistActivity) {
        // needsLogin is checked again because this is also the success path of the MAC retry,
        // where no login may be needed.
        if (!LoginHelper.needsLogin(conn)) {
            DialogUtils.hideLoader()
            openConnection(activity, conn)
            return
        }
        LoginHelper.tryLogin(this, conn,
            onLoggedIn = {
                DialogUtils.hideLoader()
                openConnection(activity, conn)
            },
            onError = { errMsg ->
                DialogUtils.hideLoader()
                Toast.makeText(this, errMsg ?: getString(R.string.str_error_no_internet), Toast.LENGTH_LONG).show()
            },
        )
    }

    private fun openDashboard(conn: ConnectionInfoModel) {
        startActivity(Intent(this, DashBoardActivity::class.java).putExtra("connectionInfoModel", conn))
        finish()
    }

    private fun openFetchData(conn: ConnectionInfoModel) {
        val intent = Intent(this, FetchDataActivity::class.java).putExtra("connectionInfoModel", conn)
        if (FetchDataActivity.isLive(conn)) intent.putExtra("media_type", "live")
        startActivity(intent)
        finish()
    }

    private suspend fun persistConnectionConfig(conn: ConnectionInfoModel) {
        try {
            // With no remote config, nothing is saved. Any exception is printed and swallowed, so
            // switching goes on either way.
            val config = MyApplication.getRemoteConfig() ?: return
            val isLoginWithCode = conn.loginType == "LOGIN_WITH_CODE"
            val isActivateDevice = conn.loginType == "ACTIVATE_DEVICE"
            // LOGIN_WITH_CODE with a non-empty appCode uses that appCode. ACTIVATE_DEVICE uses
            // deviceActiveCode when it is present. Everything else gets the default constant, for
            // example LOGIN_WITH_CODE with an empty appCode.
            val appCode = when {
                isLoginWithCode && !conn.appCode.isNullOrEmpty() -> conn.appCode
                isActivateDevice -> if (!conn.deviceActiveCode.isNullOrEmpty()) conn.deviceActiveCode else "APP_CODE_PLACEHOLDER"
                else -> "APP_CODE_PLACEHOLDER"
            }
            RemoteConfigFetcher.getInstance().fetchRemoteConfig(this, appCode, config)
            MyApplication.getInstance().prefManager.saveRemoteConfig(config)
            MyApplication.getInstance().prefManager.setRemoteConfigJson(Gson().toJson(config))
            // Only the two code-based login types write the multi-profile and sub-profile flags
            // back to the database.
            if (isLoginWithCode || isActivateDevice) {
                conn.multiProfile = CustomLoginActivity.isMultiProfileEnabled(config.multi_profile)
                conn.isSubProfileEnabled = AppHelper.isSubProfileEnabled(config)
                AppDatabase.getInstance(this@UserPlaylistActivity).updateConnection(conn)
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun sendPlaylistToCloud(conn: ConnectionInfoModel) {
        if (!isEditable(conn)) {
            Toast.makeText(this, R.string.playlist_not_editable, Toast.LENGTH_SHORT).show(); return
        }
        // A playlist that is not local is refused, since it is already on the cloud.
        if (!conn.isLocal) {
            Toast.makeText(this, R.string.playlist_already_on_cloud, Toast.LENGTH_SHORT).show(); return
        }
        applyMode(PlaylistMode.SWITCH)
        binding.progressLoader.visibility = View.VISIBLE
        // The outcome arrives through the getErrors observer, which hides this loader.
        viewModel.addPlaylist(conn)
    }

    private fun confirmDeletePlaylist(conn: ConnectionInfoModel) {
        // The mode is reset before the dialog opens. Removal happens only on confirm, and its
        // result reloads the list through getDeleteResult.
        applyMode(PlaylistMode.SWITCH)
        DialogUtils.showConfirmDialog(this, conn.friendly_name) {
            binding.progressLoader.visibility = View.VISIBLE
            viewModel.removePlaylist(conn)
        }
    }

    private fun updateVpnVisibility() {
        val config = MyApplication.getRemoteConfig()
        // The button shows only when all four checks pass. The first check that fails hides it.
        binding.linearVpn.visibility = when {
            !FeatureFlags.isPremiumActive() -> View.GONE
            config == null -> View.GONE
            !config.isIs_vpn_on -> View.GONE
            !UtilMethods.isVpnEnabled(config) -> View.GONE
            else -> View.VISIBLE
        }
    }

    /**
     * A playlist is editable only when it has neither a MAC key nor a device active code. This
     * rule controls all three action modes and their button visibility.
     */
    private fun isEditable(conn: ConnectionInfoModel): Boolean = !conn.isMacKey && !conn.hasDeviceActiveCode()
}
