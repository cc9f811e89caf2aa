/*
 * Lets the user finish a code-based login: it reads the code, DNS list and code-mode config from
 * its arguments, shows or hides input fields, lets the user pick a server and submits everything
 * to PlaylistViewModel. A successful result is routed to ChooseProfileActivity, to a premium
 * dialog, or through ConnectionHelper to the dashboard or fetch screen. The right panel shows
 * either a QR login driven by QrLoginViewModel, whose Credentials state fills the fields and
 * presses login, or a static support QR. onCreate must parse the arguments before onViewCreated
 * reads codeModeConfig. onViewCreated binds every lateinit view before any helper runs, and
 * onDestroyView cancels the relaunch job and resets the QR view model.
 */
package com.zalnotec.androidx.videoplayer.fragments.logins

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.activities.ChooseProfileActivity
import com.zalnotec.androidx.videoplayer.activities.CustomLoginActivity
import com.zalnotec.androidx.videoplayer.activities.DashBoardActivity
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.DnsModel
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import com.dorvobex.rain.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import unnamed.AccessChecker
import unnamed.AppHelper
import unnamed.CodeModeConfig
import unnamed.CodeModeFactory
import unnamed.ColorValue
import unnamed.ConnectionHelper
import unnamed.DefaultProfileFlags
import unnamed.DialogUtils
import unnamed.DnsRepository
import unnamed.FeatureFlags
import unnamed.GradientStyle
import unnamed.PlaylistAction
import unnamed.PlaylistViewModel
import unnamed.PopupListAdapter
import unnamed.PremiumUpgradeHelper
import unnamed.QrContent
import unnamed.QrLoginState
import unnamed.QrLoginViewModel
import unnamed.QrRenderer
import unnamed.QrStyle
import unnamed.RequestNames

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class DnsCodeLoginFragment : Fragment() {


    /**
     * Argument keys shared by newInstance and onCreate. A key changed in only one place makes
     * onCreate fall back to its defaults: an empty code, an empty DNS list and a default config.
     */
    companion object {
        const val ARG_CODE = "code"
        const val ARG_DNS_ARRAY_JSON = "dns_array_json"
        const val ARG_IS_ONE_STREAM = "is_one_stream"
        const val ARG_CODE_MODE_CONFIG_JSON = "code_mode_config_json"
        /**
         * GONE rather than INVISIBLE, so hidden fields and buttons take no layout space;
         * arrangeButtonGrid uses visibility to decide which buttons get placed.
         */
        private const val HIDDEN_VISIBILITY = View.GONE

        /**
         * JvmStatic so Java callers can call newInstance directly on the class.
         */
        @JvmStatic
        fun newInstance(
            code: String,
            dnsArrayJson: String,
            isOneStream: Boolean,
            codeModeConfigJson: String
        ): DnsCodeLoginFragment {
            // Values go into the arguments Bundle rather than fields, so they survive the system
            // recreating the fragment; the two JSON strings are parsed later in onCreate.
            val frag = DnsCodeLoginFragment()
            frag.arguments = Bundle().apply {
                putString(ARG_CODE, code)
                putString(ARG_DNS_ARRAY_JSON, dnsArrayJson)
                putBoolean(ARG_IS_ONE_STREAM, isOneStream)
                putString(ARG_CODE_MODE_CONFIG_JSON, codeModeConfigJson)
            }
            return frag
        }
    }

    /**
     * Assigned in onCreate; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: CustomLoginActivity

    /**
     * Activity-scoped, so login state outlives this fragment's view; results arrive through its
     * actions LiveData observed in onViewCreated.
     */
    private val loginViewModel: PlaylistViewModel by activityViewModels()

    /**
     * Also activity-scoped; reset is called on it in onDestroyView every time this view goes away.
     */
    private val qrLoginViewModel: QrLoginViewModel by activityViewModels()

    private lateinit var tilPlaylistName: TextInputLayout
    private lateinit var tilServerUrl: TextInputLayout
    private lateinit var etServerUrl: TextInputEditText
    private lateinit var tilUsername: TextInputLayout
    private lateinit var tilPassword: TextInputLayout
    private lateinit var etPlaylistName: TextInputEditText
    private lateinit var etUserName: TextInputEditText
    private lateinit var etPassword: TextInputEditText
    private lateinit var btnLogin: TextView
    private lateinit var progressLogin: ProgressBar
    /**
     * Read from arguments and passed unchanged to savePlaylist.
     */
    private var isOneStream: Boolean = false
    private lateinit var btnChangeCode: TextView
    private lateinit var mainData: View
    private lateinit var qrPanel: View
    private lateinit var verticalDivider: View

    // QR panel (public QR code with details)
    private lateinit var imgQrCode: ImageView
    private lateinit var progressQr: ProgressBar
    private lateinit var txtQrTitle: TextView
    private lateinit var txtQrInstructions: TextView

    /**
     * Empty when no code argument was given; used as the QR device id, as the code for DNS reloads
     * and as the code sent to savePlaylist.
     */
    private var loginCode: String = ""
    /**
     * Replaced only by a non-empty list from openDnsList. While empty, the manual server URL field
     * is used instead of the dropdown.
     */
    private var dnsList: List<DnsModel> = emptyList()
    /**
     * Holds defaults when the argument is missing or unparsable; openDnsList may replace it from
     * remote config.
     */
    private var codeModeConfig: CodeModeConfig = CodeModeConfig()
    /**
     * updateDnsDropdown resets this to the first list entry, or to null when the list is empty.
     */
    private var selectedDns: DnsModel? = null
    private lateinit var dnsDropDown: TextView
    /**
     * Kept so that a second tap on the dropdown and onDestroyView can dismiss the open popup.
     */
    private var dnsPopupWindow: PopupWindow? = null
    private lateinit var llDefaultProfile: View
    private lateinit var sfDefaultProfile: View
    private lateinit var btnRefreshDns: TextView
    private lateinit var progressRefreshDns: ProgressBar

    // Cache of views looked up by id; cleared on view destroy.
    private val viewCache = LinkedHashMap<Int, View>()

    // Support QR data (telegram / website)
    class SupportQrInfo(val url: String, @StringRes val titleRes: Int, @StringRes val instructionsRes: Int)

    // Pending QR job; cancelled on view destroy.
    private var collectJob: Job? = null

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException under any other host activity, so this fragment works
        // only inside CustomLoginActivity.
        mContext = requireActivity() as CustomLoginActivity
        // A missing code argument falls back to an empty string, and a missing flag falls back to
        // false.
        loginCode = arguments?.getString(ARG_CODE) ?: ""
        isOneStream = arguments?.getBoolean(ARG_IS_ONE_STREAM) ?: false

        val dnsArrayJson = arguments?.getString(ARG_DNS_ARRAY_JSON)
        // Blank or malformed JSON gives an empty list, and so does a JSON null literal, for which
        // Gson returns null.
        dnsList = try {
            if (!dnsArrayJson.isNullOrEmpty()) {
                Gson().fromJson(dnsArrayJson, Array<DnsModel>::class.java)?.toList() ?: emptyList()
            } else emptyList()
        } catch (e: Exception) {
            emptyList()
        }

        val configJson = arguments?.getString(ARG_CODE_MODE_CONFIG_JSON)
        // Same fallback pattern: missing, blank, malformed or null JSON yields a default
        // CodeModeConfig, so later code never sees null.
        codeModeConfig = try {
            if (!configJson.isNullOrEmpty()) {
                Gson().fromJson(configJson, CodeModeConfig::class.java) ?: CodeModeConfig()
            } else CodeModeConfig()
        } catch (e: Exception) {
            CodeModeConfig()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dns_code_login, container, false)

    /**
     * Teardown order: the popup is dismissed while its anchor still exists, the cache drops
     * references to the old tree, the Expired restart job is cancelled and the QR view model is
     * reset before the view goes.
     */
    override fun onDestroyView() {
        dnsPopupWindow?.dismiss()
        dnsPopupWindow = null
        viewCache.clear()
        collectJob?.cancel()
        qrLoginViewModel.reset()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All lateinit views are bound here first, because every helper called later in this
        // method touches them.
        tilPlaylistName = view.findViewById(R.id.til_playlist_name)
        AppHelper.loadImage(requireContext(), "app_logo", view.findViewById<ImageView>(R.id.app_logo), R.drawable.logo_wide)
        dnsDropDown = view.findViewById(R.id.dns_dropdown)
        tilServerUrl = view.findViewById(R.id.til_server_url)
        etServerUrl = view.findViewById(R.id.et_server_url)
        tilUsername = view.findViewById(R.id.til_username)
        tilPassword = view.findViewById(R.id.til_password)
        etPlaylistName = view.findViewById(R.id.et_playlist_name)
        etUserName = view.findViewById(R.id.et_user_name)
        etPassword = view.findViewById(R.id.et_password)
        btnLogin = view.findViewById(R.id.btn_login)
        progressLogin = view.findViewById(R.id.progress_login)
        btnChangeCode = view.findViewById(R.id.btn_change_code)
        mainData = view.findViewById(R.id.ll_main_data)
        qrPanel = view.findViewById(R.id.qr_panel)
        verticalDivider = view.findViewById(R.id.vertical_divider)
        imgQrCode = view.findViewById(R.id.img_qr_code)
        progressQr = view.findViewById(R.id.progress_qr)
        txtQrTitle = view.findViewById(R.id.titleQRLogin)
        txtQrInstructions = view.findViewById(R.id.txtQrInstructions)
        llDefaultProfile = view.findViewById(R.id.ll_default_profile_selection)
        sfDefaultProfile = view.findViewById(R.id.sf_linear)
        btnRefreshDns = view.findViewById(R.id.btnRefreshDns)
        progressRefreshDns = view.findViewById(R.id.progress_refresh_dns)

        // Show/hide fields based on admin config
        tilPlaylistName.visibility = if (codeModeConfig.showPlaylistName) VISIBLE else HIDDEN_VISIBILITY
        // Only these three fields follow the config here. Later, openDnsList re-applies just the
        // playlist-name visibility.
        tilUsername.visibility = if (codeModeConfig.showUsername) VISIBLE else HIDDEN_VISIBILITY
        tilPassword.visibility = if (codeModeConfig.showPassword) VISIBLE else HIDDEN_VISIBILITY

        // Setup DNS dropdown
        dnsDropDown.setOnClickListener { showDnsPopup(it) }
        // Must follow the bindings: it sets the manual URL field visibility and selects the first
        // DNS entry.
        updateDnsDropdown()

        // Change Code button — only visible when new Universal Code UI flag is OFF
        btnLogin.setOnClickListener { submitLogin() }
        btnChangeCode.setOnClickListener { openUniversalCodeLogin() }
        // Change-code visibility is set before arrangeButtonGrid, which places only visible
        // buttons.
        updateChangeCodeVisibility()

        // setupExtraButtons changes option visibility, so it must run before arrangeButtonGrid.
        // With the flag off, the VPN, user list and refresh buttons keep their layout visibility
        // and get no click handlers.
        if (FeatureFlags.isNewLoginUi()) setupExtraButtons(view)
        arrangeButtonGrid(view)

        // Focus goes to the first visible input.
        if (tilPlaylistName.visibility == VISIBLE) etPlaylistName.requestFocus()
        else etUserName.requestFocus()

        // Login results
        loginViewModel.actions.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            // clearActions runs before handleLoginResult, which then ends the loading state and
            // routes on the result type.
            loginViewModel.clearActions()
            handleLoginResult(result)
        }

        // Collect QR login state from the ViewModel
        observeQrLoginState()

        // Show QR login or support QR on the right panel
        updateQrPanel()
    }

    /**
     * The first root passed for an id decides the stored view until onDestroyView clears the
     * cache.
     */
    private fun findViewCached(root: View, id: Int): View =
        viewCache.getOrPut(id) { root.findViewById<View>(id) }

    // ------------------------------------------------------------------
    // Extra buttons
    // ------------------------------------------------------------------

    private fun setupExtraButtons(view: View) {
        btnLogin.setText(R.string.str_login_login)

        // Shown only here, so with the new login UI flag off the refresh container keeps its
        // layout visibility.
        findViewCached(view, R.id.fl_refresh_dns).visibility = VISIBLE

        findViewCached(view, R.id.btn_vpn).setOnClickListener {
            // The request name and tag extras are passed as they are to SettingsFragmentActivity.
            startActivity(Intent(mContext, SettingsFragmentActivity::class.java)
                .putExtra("req_name", RequestNames.SETTINGS)
                .putExtra("req_tag", 19))
        }

        findViewCached(view, R.id.btn_user_list).setOnClickListener {
            // Shows the premium dialog, then finishes the whole task, as handleConnection does for
            // a blocked connection.
            PremiumUpgradeHelper.showUpgrade(mContext)
            mContext.finishAffinity()
        }

        btnRefreshDns.setOnClickListener { openDnsList() }

        // The selected state of sfDefaultProfile is the remember toggle. Both it and the
        // txt_remember label flip it, and handleLoginResult reads it to decide whether credentials
        // are stored.
        sfDefaultProfile.setOnClickListener { it.isSelected = !it.isSelected }
        view.findViewById<View>(R.id.txt_remember).setOnClickListener {
            sfDefaultProfile.isSelected = !sfDefaultProfile.isSelected
        }

        // Option visibility is set first because restoreSavedCredentials acts only when
        // llDefaultProfile ends up visible.
        updateOptionVisibility(view)
        restoreSavedCredentials()
    }

    /**
     * Re-arranges only the VISIBLE option buttons into rows of 2, centred.
     * The single button inside each row is centred by its parent LinearLayout.
     */
    private fun arrangeButtonGrid(view: View) {
        val grid = view.findViewById<ViewGroup>(R.id.button_grid)
        val dp = resources.displayMetrics.density
        // 20 dp as pixels; at density 2.0 it is 40 px. It is used both as each row's top margin
        // and as the start margin of the second button in a row.
        val gapPx = (20 * dp).toInt()

        // Each button is detached from its current parent first, since a view can have only one
        // parent and row.addView would throw. This also lets openDnsList call the method again.
        val buttons = listOf(
            R.id.fl_login,
            R.id.btn_vpn,
            R.id.btn_change_code,
            R.id.fl_refresh_dns,
            R.id.btn_user_list
        ).map { findViewCached(view, it) }
            .onEach { (it.parent as? ViewGroup)?.removeView(it) }

        // Drops the row layouts from a previous call, which are empty after the detaching above.
        grid.removeAllViews()

        // With VPN and user list hidden, login, change code and refresh give rows [login, change
        // code] and [refresh]; the lone button is centred by the row's gravity.
        val rows = buttons.filter { it.visibility == VISIBLE }.chunked(2)
        rows.forEach { rowButtons ->
            val row = LinearLayout(mContext).apply {
                gravity = Gravity.CENTER
            }
            val rowLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = gapPx }
            grid.addView(row, rowLp)

            rowButtons.forEachIndexed { idx, btn ->
                val lp = btn.layoutParams as ViewGroup.MarginLayoutParams
                // Top margin is zeroed because spacing between rows comes from rowLp.
                lp.topMargin = 0
                // Gap only between buttons of the same row
                lp.marginStart = if (idx == 0) 0 else gapPx
                row.addView(btn)
            }
        }
    }

    // ------------------------------------------------------------------
    // QR Login — collect state from QrLoginViewModel
    // ------------------------------------------------------------------

    private fun observeQrLoginState() {
        // Collection stops when the view is destroyed; collectLatest cancels handling of an older
        // state as soon as a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            qrLoginViewModel.configFlow.collectLatest { config ->
                collectQrLoginConfig(config)
            }
        }
    }

    // Applies a QR login state update from the ViewModel.
    private fun collectQrLoginConfig(state: QrLoginState) {
        // Loading shows the spinner, QrReady draws the code, Credentials fills the fields and
        // submits, and Expired requests a fresh QR; any other state is ignored.
        when (state) {
            is QrLoginState.Loading -> progressQr.visibility = VISIBLE
            is QrLoginState.QrReady -> {
                progressQr.visibility = HIDDEN_VISIBILITY
                showQrCode(state.url)
            }
            is QrLoginState.Credentials -> fillCredentialsFromJson(state.json)
            is QrLoginState.Expired -> {
                // Cancelling the previous restart first keeps at most one running when several
                // Expired states arrive; a null remote config skips the restart.
                collectJob?.cancel()
                collectJob = viewLifecycleOwner.lifecycleScope.launch {
                    MyApplication.getRemoteConfig()?.let { startQrLogin(it) }
                }
            }
            else -> Unit
        }
    }

    private fun updateChangeCodeVisibility() {
        // The inverse of the new login UI flag, so this button and the buttons set up by
        // setupExtraButtons never apply together.
        btnChangeCode.visibility = if (!FeatureFlags.isNewLoginUi()) VISIBLE else HIDDEN_VISIBILITY
    }

    // ------------------------------------------------------------------
    // Login
    // ------------------------------------------------------------------

    private fun submitLogin() {
        val userName = etUserName.text?.trim().toString()
        val password = etPassword.text?.trim().toString()
        // A hidden playlist name is sent as an empty string and skips the required-field check.
        val playlistName = if (tilPlaylistName.visibility == VISIBLE) etPlaylistName.text?.trim().toString() else ""

        // Resolve server URL: dropdown selection > manual input
        val serverUrl = if (dnsList.isEmpty()) {
            etServerUrl.text?.trim().toString()
        } else {
            selectedDns?.getmUrl() ?: ""
        }

        // Validate required fields
        if ((tilPlaylistName.visibility == VISIBLE && playlistName.isEmpty()) || serverUrl.isEmpty()
            || (codeModeConfig.showUsername && userName.isEmpty())
            || (codeModeConfig.showPassword && password.isEmpty())) {
            Toast.makeText(mContext, R.string.please_fill_all_playlist_details, Toast.LENGTH_SHORT).show()
            return
        }
        // Patterns.WEB_URL also accepts a host with no scheme.
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            Toast.makeText(mContext, R.string.str_error_invalid_url, Toast.LENGTH_SHORT).show()
            return
        }

        // Stays in the loading state until handleLoginResult turns it off.
        setLoading(true)
        // The DNS list is passed only when the config's useDnsList is false; otherwise null is
        // passed.
        val dnsListForCodeMode = if (!codeModeConfig.useDnsList) dnsList else null

        loginViewModel.savePlaylist(
            serverUrl, playlistName, userName, password,
            isOneStream, null, selectedDns, loginCode,
            "LOGIN_WITH_CODE", dnsListForCodeMode
        )
    }

    private fun handleLoginResult(result: PlaylistAction) {
        setLoading(false)
        when (result) {
            is PlaylistAction.ShowStringRes -> Toast.makeText(mContext, result.resId, Toast.LENGTH_LONG).show()
            is PlaylistAction.PlaylistSaved -> {
                // Login succeeded — clear the kept-data-logged-out flag.
                MyApplication.getInstance().prefManager.setKeptDataLoggedOut(false)
                // Without the visible remember toggle, credentials are neither stored nor cleared
                // and no default profile is written.
                if (llDefaultProfile.visibility != VISIBLE) {
                    handleConnection(result.connection)
                    return
                }
                // saveCredentials runs on the main thread with the toggle state (empty strings
                // when off). saveDefaultProfile then runs on IO before handleConnection continues
                // on the main thread.
                val shouldSave = sfDefaultProfile.isSelected
                saveCredentials(shouldSave)
                // Launched in the view lifecycle scope, so destroying the view first cancels it
                // and handleConnection is never reached.
                viewLifecycleOwner.lifecycleScope.launch {
                    withContext(Dispatchers.IO) { runSaveLogin(result, shouldSave) }
                    handleConnection(result.connection)
                }
            }
        }
    }

    // Stores the saved playlist as default profile when requested.
    private fun runSaveLogin(result: PlaylistAction.PlaylistSaved, isDefault: Boolean) {
        // Called on Dispatchers.IO from handleLoginResult; isDefault is the remember toggle state.
        loginViewModel.saveDefaultProfile(result.connection, isDefault)
    }

    // ------------------------------------------------------------------
    // QR public panel (from remote config or support info)
    // ------------------------------------------------------------------

    private fun updateQrPanel() {
        // Requires remote config to be loaded; the non-null assertion throws NullPointerException
        // otherwise.
        val config = MyApplication.getRemoteConfig()!!

        val enabled = shouldShowQrLogin(config)
        // QR login needs the panel enabled and both URLs. A support QR is built only when the
        // panel is enabled but the URLs are missing. With neither, the panel and divider are
        // hidden.
        val hasQrConfig = enabled && hasQrLoginUrls(config)
        val supportInfo = if (enabled && !hasQrConfig) buildSupportQrInfo(config) else null
        qrPanel.visibility = if (hasQrConfig || supportInfo != null) VISIBLE else HIDDEN_VISIBILITY
        verticalDivider.visibility = if (qrPanel.visibility == VISIBLE) VISIBLE else HIDDEN_VISIBILITY

        when {
            hasQrConfig -> {
                txtQrTitle.setText(R.string.qr_login)
                txtQrInstructions.setText(R.string.scan_the_qr_code_with_your_phone_s_camera_to_quickly_and_easily_fill_in_the_details)
                // Only starts the view model; the image appears later through a QrReady state.
                startQrLogin(config)
            }
            supportInfo != null -> {
                txtQrTitle.setText(supportInfo.titleRes)
                txtQrInstructions.setText(supportInfo.instructionsRes)
                // A support QR is fixed, so the spinner is hidden and the code is drawn at once.
                progressQr.visibility = HIDDEN_VISIBILITY
                showQrCode(supportInfo.url)
            }
            else -> Unit
        }
    }

    // Both QR login URLs must be set.
    private fun hasQrLoginUrls(config: com.zalnotec.androidx.videoplayer.models.RemoteConfigModel): Boolean =
        !nonBlankOrNull(config.ioQrLoginFormBaseUrl).isNullOrEmpty() &&
            !nonBlankOrNull(config.ioQrLoginBaseUrl).isNullOrEmpty()

    /**
     * True only when the device supports QR, the new login UI flag is on, and none of the custom
     * code, default code, user list or VPN options is set.
     */
    private fun shouldShowQrLogin(config: com.zalnotec.androidx.videoplayer.models.RemoteConfigModel): Boolean {
        return AppHelper.isQrSupported(mContext) &&
            FeatureFlags.isNewLoginUi() &&
            !codeModeConfig.hasCustomCode &&
            !codeModeConfig.hasDefaultCode &&
            !codeModeConfig.hasUserList &&
            !codeModeConfig.hasVpn
    }

    private fun restoreSavedCredentials() {
        // Fills the fields only when the remember toggle is visible and a username is stored, then
        // selects the toggle so the next successful login stores them again.
        if (llDefaultProfile.visibility == VISIBLE) {
            val mPref = MyApplication.getInstance().prefManager
            val userName = mPref.userNameInPrefXtream
            if (!userName.isNullOrEmpty()) {
                etUserName.setText(userName)
                etPassword.setText(mPref.passInPrefXtream)
                sfDefaultProfile.isSelected = true
            }
        }
    }

    // support_web wins, else support_telegram (rewritten to an https://t.me/ link), else null.
    private fun buildSupportQrInfo(config: com.zalnotec.androidx.videoplayer.models.RemoteConfigModel): SupportQrInfo? {
        nonBlankOrNull(config.support_web)?.let {
            return SupportQrInfo(it, R.string.support_us_visit_our_website, R.string.open_camera_scan_qr_code)
        }
        nonBlankOrNull(config.support_telegram)?.let {
            // A telegram handle such as "@name" or "t.me/name" becomes the telegram link for name.
            // A value starting with "http", in any case, is used as it stands.
            val url = if (!it.startsWith("http", true)) {
                "https://t.me/" + it.removePrefix("@").removePrefix("t.me/")
            } else it
            return SupportQrInfo(url, R.string.support_us_contact_us_on_telegram, R.string.open_camera_scan_qr_code_telegram)
        }
        return null
    }

    // "null"/"#"/blank never count as data.

    private fun nonBlankOrNull(value: String?): String? =
        value?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", true) && it != "#" }

    // ------------------------------------------------------------------
    // DNS refresh
    // ------------------------------------------------------------------

    // Reloads the DNS list for the current code
    private fun openDnsList() {
        // Shows the spinner until the callback arrives.
        setRefreshing(true)
        DnsRepository.loadDnsList(mContext, loginCode) { list ->
            if (view == null) return@loadDnsList
            setRefreshing(false)
            if (list == null) {
                Toast.makeText(mContext, R.string.something_went_wrong_toast, Toast.LENGTH_SHORT).show()
                return@loadDnsList
            }
            // An empty list keeps the current dnsList, but the dropdown is still redrawn and the
            // success toast still shows.
            if (list.isNotEmpty()) dnsList = list

            // Re-read code mode config so field visibility and option
            // buttons reflect the latest admin settings.
            val remoteConfig = MyApplication.getRemoteConfig()
            // The config is refreshed only for these two app modes, matched ignoring case. Only
            // playlist-name visibility is re-applied; username and password keep the visibility
            // set on view creation.
            if (remoteConfig != null && ("Xstream".equals(remoteConfig.app_mode, true) || "OneStream".equals(remoteConfig.app_mode, true))) {
                codeModeConfig = CodeModeFactory.fromRemoteConfig(remoteConfig)
                tilPlaylistName.visibility = if (codeModeConfig.showPlaylistName) VISIBLE else HIDDEN_VISIBILITY
                updateChangeCodeVisibility()
            }

            // Redrawing resets selectedDns to the first entry, dropping any earlier choice.
            updateDnsDropdown()
            val v = view
            if (v != null) {
                // Option visibility and the grid are rebuilt because the new config may change
                // which buttons show.
                updateOptionVisibility(v)
                arrangeButtonGrid(v)
            }

            Toast.makeText(mContext, R.string.dns_refreshed_successfully, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setRefreshing(loading: Boolean) {
        // INVISIBLE keeps the button's space while the spinner shows, and focus moves to whichever
        // control is visible.
        btnRefreshDns.visibility = if (loading) View.INVISIBLE else VISIBLE
        progressRefreshDns.visibility = if (loading) VISIBLE else HIDDEN_VISIBILITY
        if (loading) progressRefreshDns.requestFocus() else btnRefreshDns.requestFocus()
    }

    private fun fillCredentialsFromJson(credentialsJson: String) {
        try {
            // Expects username, password and a dns object with dns_title; missing keys become
            // empty. A malformed string throws into the catch below, leaving the fields untouched.
            val obj = JSONObject(credentialsJson)
            val username = obj.optString("username", "")
            val password = obj.optString("password", "")
            val dnsObj = obj.optJSONObject("dns")
            val dnsTitle = dnsObj?.optString("dns_title", "") ?: ""

            if (username.isNotBlank()) etUserName.setText(username)
            if (password.isNotBlank()) etPassword.setText(password)

            if (dnsTitle.isNotBlank()) {
                // Matches the title exactly; no match keeps the current selection.
                val idx = dnsList.indexOfFirst { it.dnsTitle == dnsTitle }
                if (idx >= 0) selectDns(dnsList[idx], idx)
            }

            // Use the DNS title as the playlist name when the field is empty
            if (tilPlaylistName.visibility == VISIBLE &&
                etPlaylistName.text.isNullOrBlank() &&
                dnsTitle.isNotBlank()) {
                etPlaylistName.setText(dnsTitle)
            }

            // Submit the login with the filled fields
            btnLogin.performClick()
        } catch (_: Exception) {}
    }

    // ------------------------------------------------------------------
    // Shared QR helpers
    // ------------------------------------------------------------------

    // Render a QR code drawable into imgQrCode in solid black.
    private fun showQrCode(url: String) {
        val content = QrContent.Text(url)
        val style = QrStyle.Builder()
            .setQuietZone(0.1f)
            .setBackground(GradientStyle(dark = ColorValue.Solid(Color.BLACK), eye = ColorValue.Solid(Color.BLACK)))
            .build()
        imgQrCode.setImageDrawable(QrRenderer.render(content, style))
    }

    private fun startQrLogin(config: com.zalnotec.androidx.videoplayer.models.RemoteConfigModel) {
        // loginCode serves as the device id and the device model as device info; the resulting
        // states return through configFlow.
        qrLoginViewModel.startLogin(
            qrBaseUrl = config.ioQrLoginBaseUrl,
            deviceId = loginCode,
            deviceInfo = Build.MODEL
        )
    }

    // QR state updates are collected from [qrLoginViewModel.configFlow] in observeQrLoginState().

    private fun openFetchDataActivity(connectionModel: ConnectionInfoModel) {
        // Live connections also get media_type "live"; finishAffinity then closes this activity
        // and the rest of its task.
        val intent = Intent(mContext, FetchDataActivity::class.java)
            .putExtra("connectionInfoModel", connectionModel)
        if (FetchDataActivity.isLive(connectionModel)) intent.putExtra("media_type", "live")
        mContext.startActivity(intent)
        mContext.finishAffinity()
    }

    private fun openDashboard(connectionModel: ConnectionInfoModel) {
        mContext.startActivity(
            Intent(mContext, DashBoardActivity::class.java)
                .putExtra("connectionInfoModel", connectionModel)
        )
        mContext.finishAffinity()
    }

    private fun openUniversalCodeLogin() {
        // Pops the back stack, then replaces the container's fragment with a
        // LoginWithUniversalCodeFragment built from two empty strings.
        parentFragmentManager.popBackStack()
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, LoginWithUniversalCodeFragment.newInstance("", ""))
            .commit()
    }

    // ------------------------------------------------------------------
    // UI helpers
    // ------------------------------------------------------------------

    private fun setLoading(loading: Boolean) {
        // While a request is pending, the login button gives way to the spinner, change code is
        // disabled and the form is dimmed to half alpha.
        btnLogin.visibility = if (loading) HIDDEN_VISIBILITY else VISIBLE
        progressLogin.visibility = if (loading) VISIBLE else HIDDEN_VISIBILITY
        btnChangeCode.isEnabled = !loading
        mainData.alpha = if (loading) 0.5f else 1f
        mainData.isEnabled = !loading
    }

    /** Hides option buttons that the admin has not enabled. */
    private fun updateOptionVisibility(view: View) {
        // cfg may be null; then VPN is hidden and the multi-profile check receives null.
        val cfg = MyApplication.getRemoteConfig()

        // VPN needs both the config switch and UtilMethods.isVpnEnabled.
        val showVpn = cfg != null && cfg.isIs_vpn_on && UtilMethods.isVpnEnabled(cfg)
        findViewCached(view, R.id.btn_vpn).visibility = if (showVpn) View.VISIBLE else View.GONE

        val showUserList = CustomLoginActivity.isMultiProfileEnabled(cfg?.multi_profile)
        findViewCached(view, R.id.btn_user_list).visibility = if (showUserList) View.VISIBLE else View.GONE

        // Default-profile save toggle is controlled by a flag
        llDefaultProfile.visibility = if (DefaultProfileFlags.isEnabled()) View.VISIBLE else View.GONE
        // Legal message shows only when set and enabled
        val legalMsg = cfg?.legal_msg
        val txtLegal = view.findViewById<TextView>(R.id.txtLegalMsg)
        // Shown only when the text is non-empty and the legal-message flag is on; the text is
        // rendered as HTML.
        if (!legalMsg.isNullOrEmpty() && FeatureFlags.isLegalMessageEnabled()) {
            txtLegal.text = android.text.Html.fromHtml(legalMsg, android.text.Html.FROM_HTML_MODE_LEGACY)
            txtLegal.visibility = View.VISIBLE
        } else {
            txtLegal.visibility = View.GONE
        }
    }

    private fun showDnsPopup(anchor: View) {
        // Any earlier popup is dismissed, so repeated taps never stack popups.
        dnsPopupWindow?.dismiss()
        val popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup, null)
        val rv = popupView.findViewById<RecyclerView>(R.id.recycler_popup)
        rv.layoutManager = LinearLayoutManager(mContext)
        // As wide as the anchor and focusable, so it takes input while shown.
        val popup = PopupWindow(popupView, anchor.width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        dnsPopupWindow = popup
        // Titles follow list order, so an adapter position equals a dnsList index; getOrNull below
        // skips a position past the current list.
        val dnsTitles = ArrayList(dnsList.mapIndexed { i, d -> getDnsTitleOrDefault(d, i) })
        rv.adapter = PopupListAdapter(mContext, dnsTitles, PopupListAdapter.OnPopupItemClickListener { _, position ->
            dnsList.getOrNull(position)?.let { selectDns(it, position) }
            popup.dismiss()
        })
        popup.showAsDropDown(anchor)
    }

    private fun selectDns(dns: DnsModel, index: Int) {
        selectedDns = dns
        dnsDropDown.text = getDnsTitleOrDefault(dns, index)
    }

    /**
     * An entry at index 2 with no title shows server_number_placeholder formatted with 3.
     */
    private fun getDnsTitleOrDefault(dns: DnsModel, index: Int): String =
        if (!dns.dnsTitle.isNullOrEmpty()) dns.dnsTitle.orEmpty() else getString(R.string.server_number_placeholder, index + 1)

    private fun updateDnsDropdown() {
        // The manual URL field shows only for an empty list. The dropdown needs a non-empty list
        // and useDnsList, and under the new UI more than one entry; a single DNS under the new UI
        // is selected with no dropdown shown.
        tilServerUrl.visibility = if (dnsList.isEmpty()) VISIBLE else HIDDEN_VISIBILITY
        val showDropdown = dnsList.isNotEmpty() && codeModeConfig.useDnsList
                && !(FeatureFlags.isNewLoginUi() && dnsList.size <= 1)
        dnsDropDown.visibility = if (showDropdown) VISIBLE else HIDDEN_VISIBILITY
        selectedDns = null
        dnsList.firstOrNull()?.let { selectDns(it, 0) }
    }

    private fun handleConnection(connectionInfoModel: ConnectionInfoModel) {
        // Simple-login or multi-profile connections go to ChooseProfileActivity. Otherwise a
        // blocked one shows the premium dialog and closes. Any other runs the IO update, then
        // connects.
        val isSimpleLogin = AccessChecker.isSimpleLogin(connectionInfoModel)

        if (!isSimpleLogin && !AccessChecker.isMultiProfile(connectionInfoModel)) {
            val isBlocked = AccessChecker.isBlocked(connectionInfoModel)
            if (!isBlocked) {
                DialogUtils.showLoader(mContext, getString(R.string.please_wait))
                // Uses the fragment's lifecycle scope rather than the view's, so this work ends
                // only when the fragment itself is destroyed.
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        runConnectionCheck(connectionInfoModel)
                    }
                    val rc = MyApplication.getRemoteConfig()
                    // Connects with the DNS array from remote config, or null when no config is
                    // loaded; the callback picks the next screen.
                    ConnectionHelper.connect(mContext, connectionInfoModel, rc?.dnsArray, connectionCallback(connectionInfoModel))
                }
            } else {
                PremiumUpgradeHelper.showUpgrade(mContext)
                mContext.finishAffinity()
            }
        } else {
            mContext.startActivity(
                Intent(mContext, ChooseProfileActivity::class.java)
                    .putExtra("extra_connection", connectionInfoModel)
            )
            mContext.finishAffinity()
        }
    }

    // Prepares the connection in the background before it is opened.
    private suspend fun runConnectionCheck(connectionModel: ConnectionInfoModel) {
        // Runs on Dispatchers.IO from handleConnection, before ConnectionHelper.connect is called.
        loginViewModel.updateConnection(connectionModel)
    }

    // Opens the dashboard once data is ready, else the fetch screen.
    private fun connectionCallback(connectionModel: ConnectionInfoModel): (Boolean) -> Unit = { dataReady ->
        if (dataReady) openDashboard(connectionModel) else openFetchDataActivity(connectionModel)
    }

    /**
     * When isSaveLogin is false, both stored values become empty strings, which stops
     * restoreSavedCredentials from filling the fields next time.
     */
    private fun saveCredentials(isSaveLogin: Boolean) {
        val pref = MyApplication.getInstance().prefManager
        pref.setUserNameInPrefXtream(if (isSaveLogin) etUserName.text?.trim().toString() else "")
        pref.setPassInPrefXtream(if (isSaveLogin) etPassword.text?.trim().toString() else "")
    }
}
