/*
 * Shows either the signed-in account's name, email and avatar or a sign-in prompt, reading the
 * current user from the local database when the view is built and again on every resume. Buttons
 * open the auth or playlist screens, or open dialogs whose answers become view model requests,
 * with a loading indicator shown first. Three LiveData observers handle the replies by hiding the
 * indicator, showing error toasts and ending the session. Ending the session clears local account
 * data off the main thread, opens the playlist list or the add-playlist screen, and then finishes
 * the activity stack. pendingKeepPlaylist carries the logout dialog's choice to the logout
 * observer.
 */
package com.zalnotec.androidx.videoplayer.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.quavetia.networking.retrofit.PSCloudError
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.PUserModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import com.dorvobex.rain.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountCleaner
import unnamed.AvatarLoader
import unnamed.ChangePasswordDialog
import unnamed.DialogListeners
import unnamed.DialogUtils
import unnamed.PasswordDialog
import unnamed.PremiumUpgradeHelper
import unnamed.PurpleAccountViewModel
import unnamed.Session
import unnamed.ToastUtils
import unnamed.setOnClick

/**
 * Preference surface for the purple account
 */
class SettingsPurpleAccountFragment : Fragment() {

    /**
     * Set in onCreate, which runs before onCreateView, so every later method can use it; the cast
     * throws if the host activity is any other type.
     */
    private lateinit var mContext: SettingsFragmentActivity
    private val viewModel by viewModels<PurpleAccountViewModel>()

    private lateinit var layoutLoggedIn: View
    private lateinit var layoutNotLoggedIn: View
    private lateinit var imgAvatar: ImageView
    private lateinit var lottieAvatar: LottieAnimationView
    private lateinit var txtName: TextView
    private lateinit var txtEmail: TextView
    /**
     * Null means no keep-or-wipe choice is pending; the logout observer ignores results while it
     * is null, so a value LiveData replays to a new observer cannot end the session by itself.
     */
    private var pendingKeepPlaylist: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings_purple_account, container, false)
        bindViews(view)
        setupClickListeners(view)
        observeViewModel()
        // onResume calls this too, so the first display reads the user twice.
        loadUser()
        return view
    }

    override fun onResume() {
        super.onResume()
        loadUser()
    }

    private fun bindViews(v: View) {
        imgAvatar = v.findViewById(R.id.img_pu_avatar)
        lottieAvatar = v.findViewById(R.id.lottie_pu_avatar)
        layoutLoggedIn = v.findViewById(R.id.layout_pu_logged_in)
        layoutNotLoggedIn = v.findViewById(R.id.layout_pu_not_logged_in)
        txtName = v.findViewById(R.id.txt_pu_name)
        txtEmail = v.findViewById(R.id.txt_pu_email)
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are attached again when onCreateView runs.
        viewModel.passwordChangeResult.observe(viewLifecycleOwner) { result ->
            DialogUtils.hideLoader()
            when (result) {
                is PSCloudError -> activity?.let {
                    ToastUtils.showToast(
                        it,
                        result.errorMsg ?: getString(R.string.something_went_wrong_toast)
                    )
                }

                // A null result does nothing beyond hiding the loading indicator, which has
                // already run above.
                null -> Unit

                else -> {
                    // On success, the stored password in preferences is set to an empty string
                    // before the toast.
                    MyApplication.getInstance().getPrefManager().setLoginUserPassword("")
                    activity?.let {
                        ToastUtils.showToast(
                            it,
                            getString(R.string.password_changed_successfully)
                        )
                    }
                }
            }
        }

        viewModel.logoutResult.observe(viewLifecycleOwner) { result ->
            // Captured when the user picks keep-or-wipe in the second dialog
            val choice = pendingKeepPlaylist ?: return@observe
            pendingKeepPlaylist = null
            if (result is PSCloudError) {
                activity?.let {
                    ToastUtils.showToast(
                        it,
                        result.errorMsg ?: getString(R.string.something_went_wrong_toast)
                    )
                }
            }
            // Runs on error and on success alike, so the local session ends even when the server
            // call fails.
            finishSession(choice)
        }

        viewModel.deleteAccountResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is PSCloudError -> {
                    DialogUtils.hideLoader()
                    activity?.let {
                        ToastUtils.showToast(
                            it,
                            result.errorMsg ?: getString(R.string.something_went_wrong_toast)
                        )
                    }
                }

                else -> lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        AppDatabase.getInstance(mContext).clearAll()
                    }
                    val prefManager = MyApplication.getInstance().getPrefManager()
                    prefManager.setLoginUserEmail("")
                    prefManager.setLoginUserPassword("")
                    UtilMethods.clearSession(mContext, null)
                    activity?.let {
                        ToastUtils.showToast(
                            it,
                            getString(R.string.account_deleted_successfully)
                        )
                    }
                    finishSession(false)
                    // finishSession only launches a coroutine, so this runs before that work ends;
                    // finishSession hides the indicator again when it completes.
                    DialogUtils.hideLoader()
                }
            }
        }
    }

    private fun setupClickListeners(v: View) {
        // The login and register buttons differ only in the third argument passed to
        // openPurpleAuth.
        v.findViewById<View>(R.id.tv_btn_pu_login).setOnClick {
            activity?.let { PremiumUpgradeHelper.openPurpleAuth(it, false, 1) }
        }
        v.findViewById<View>(R.id.tv_btn_pu_register).setOnClick {
            activity?.let { PremiumUpgradeHelper.openPurpleAuth(it, false, 9) }
        }
        v.findViewById<View>(R.id.tv_btn_all_playlists).setOnClick {
            activity?.let { PremiumUpgradeHelper.openPlaylists(it, finishCurrent = true) }
        }
        v.findViewById<View>(R.id.tv_btn_change_password).setOnClick {
            ChangePasswordDialog.Builder()
                .setListener { current, newPwd ->
                    DialogUtils.showLoader(mContext, getString(R.string.please_wait))
                    viewModel.changePassword(current, newPwd)
                }
                .show(mContext)
        }
        v.findViewById<View>(R.id.tv_btn_pu_logout).setOnClick { showLogoutDialog() }
        v.findViewById<View>(R.id.tv_btn_delete_account).setOnClick {
            PasswordDialog.Builder()
                .setListener { _ ->
                    DialogUtils.showLoader(mContext, getString(R.string.please_wait))
                    // The password typed into the dialog is ignored; requestAccountDeletion
                    // receives no arguments.
                    viewModel.requestAccountDeletion()
                }
                .show(mContext)
        }
    }

    /**
     * Clears the local account data, then opens the playlist list when
     * connections remain, or the add-playlist screen otherwise.
     */
    private fun finishSession(keepPlaylist: Boolean) {
        // Connections are read only after AccountCleaner.clear finishes, so the check sees what
        // remains after clearing. A null or empty connection list sends the user to add-playlist.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                AccountCleaner.clear(mContext, keepPlaylist)
            }
            val hasConnections = withContext(Dispatchers.IO) {
                !AppDatabase.getInstance(mContext).allConnections.isNullOrEmpty()
            }
            DialogUtils.hideLoader()
            if (hasConnections) {
                PremiumUpgradeHelper.openPlaylists(mContext, finishCurrent = false)
            } else {
                PremiumUpgradeHelper.openAddPlaylist(mContext, pureAuth = true)
            }
            // Called after the next screen is started, so the new activity survives while this one
            // and those below it in the task are finished.
            mContext.finishAffinity()
        }
    }

    private fun logout(keepPlaylist: Boolean) {
        DialogUtils.showLoader(mContext, getString(R.string.please_wait))
        // Set before the request starts so the logout observer finds the choice when the result
        // arrives.
        pendingKeepPlaylist = keepPlaylist
        viewModel.logout(
            accessToken = Session.getAccessToken(),
            appId = mContext.packageName
        )
    }

    /**
     * Two nested confirmations: No on the first does nothing, and Yes opens a second one in which
     * Yes keeps playlists (true) and No wipes them (false).
     */
    private fun showLogoutDialog() {
        DialogUtils.showConfirmDialog(
            mContext,
            getString(R.string.purple_account_logout_confirm),
            object : DialogListeners.LogoutDialogListener {
                override fun onConfirm(dialog: Dialog) {
                    DialogUtils.showConfirmDialog(
                        mContext,
                        getString(R.string.keep_playlist_confirm),
                        object : DialogListeners.LogoutDialogListener {
                            override fun onConfirm(d: Dialog) {
                                logout(true)
                            }

                            override fun onCancel(d: Dialog) {
                                logout(false)
                            }
                        }
                    )
                }

                override fun onCancel(dialog: Dialog) {}
            }
        )
    }

    private fun loadUser() {
        lifecycleScope.launch {
            val user = withContext(Dispatchers.IO) {
                AppDatabase.getInstance(mContext).cloudUser
            }
            bindUser(user)
        }
    }

    private fun bindUser(pUser: PUserModel?) {
        // Exactly one of the two layouts is visible at a time.
        layoutLoggedIn.visibility = if (pUser != null) View.VISIBLE else View.GONE
        layoutNotLoggedIn.visibility = if (pUser == null) View.VISIBLE else View.GONE
        if (pUser == null) {
            AvatarLoader.load(null, imgAvatar, lottieAvatar)
            return
        }
        // The names are joined by a space and trimmed, so firstName "Ann" with an empty lastName
        // gives "Ann"; if both are empty the result is "", and the name falls back to the email,
        // or to "" when that is null.
        val full = listOf(pUser.firstName, pUser.lastName)
            .joinToString(" ")
            .trim()
        txtName.text = full.ifEmpty { pUser.email ?: "" }
        txtEmail.text = pUser.email ?: ""
        AvatarLoader.load(pUser.profilePicture, imgAvatar, lottieAvatar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity() as SettingsFragmentActivity
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String): SettingsPurpleAccountFragment {
            val fragment = SettingsPurpleAccountFragment()
            val args = Bundle()
            args.putString("req_tag", param1)
            fragment.arguments = args
            return fragment
        }
    }
}
