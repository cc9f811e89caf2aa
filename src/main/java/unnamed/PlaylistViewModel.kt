/*
 * Manages saved playlist connections: saving logins, renaming, deleting, pushing to the cloud
 * account, importing and listing them. Each public method starts work in viewModelScope, does
 * database reads and writes on Dispatchers.IO, and posts results to one of the LiveData pairs for
 * the screen to observe. Long flows are handed to helper coroutines and callbacks, which get this
 * view model so they can post back through it. A rename first re-validates the connection with
 * loginConnection, and only then saves it locally and, for cloud playlists, pushes it.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavetia.networking.retrofit.PSCloudApiCallback
import com.quavetia.networking.retrofit.PSCloudApiRepository
import com.quavetia.networking.retrofit.PSCloudError
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.DnsModel
import com.dorvobex.rain.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class PlaylistViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * 0.5 × 60 × 1000 gives 30,000 ms, which createPlaylistAfterDelay uses as its timeout.
         */
        @Deprecated("Created a method to replace, but need to test the method again")
        const val DELAY_MS = (0.5 * 60 * 1000).toLong()
    }

    /**
     * Not cached, so each access calls AppDatabase.getInstance again.
     */
    internal val database: AppDatabase
        get() = AppDatabase.getInstance(getApplication())

    /**
     * Typed Any, so observers must check the runtime type; loadPlaylists posts a list of
     * connections here.
     */
    internal val _playlists = MutableLiveData<Any>()
    val playlists: LiveData<Any> = _playlists

    /**
     * Gets either a PSCloudError wrapping the SDK throwable or the raw SDK response object.
     */
    internal val _deleteResult = MutableLiveData<Any>()
    val deleteResult: LiveData<Any> = _deleteResult

    internal val _errors = MutableLiveData<Any>()
    val errors: LiveData<Any> = _errors

    /**
     * Nullable so clearActions can reset it after the screen has handled an action.
     */
    internal val _actions = MutableLiveData<PlaylistAction?>()
    val actions: LiveData<PlaylistAction?> = _actions

    internal val _navigation = MutableLiveData<PlaylistAction?>()
    val navigation: LiveData<PlaylistAction?> = _navigation

    internal val _dialogs = MutableLiveData<PlaylistAction?>()
    val dialogs: LiveData<PlaylistAction?> = _dialogs


    /**
     * Returns at once and hands every argument to SubmitXtreamLoginCoroutine, which receives them
     * in a different order from this parameter list.
     */
    fun savePlaylist(
        serverUrl: String,
        playlistName: String,
        username: String,
        password: String,
        isOneStream: Boolean,
        editingConnection: ConnectionInfoModel?,
        selectedDns: DnsModel? = null,
        appCode: String? = null,
        loginType: String? = null,
        dnsCandidates: List<DnsModel>? = null
    ) {
        viewModelScope.launch {
            SubmitXtreamLoginCoroutine(isOneStream, dnsCandidates, selectedDns, serverUrl, this@PlaylistViewModel, username, password, playlistName, editingConnection, loginType, appCode).submit()
        }
    }

    /**
     * Picks the first stored connection whose name, domain and username match ignoring case and
     * whose type matches exactly. The password is not compared. A null list from the database is
     * treated as empty, so the result is null.
     */
    suspend fun findReusableConnection(
        playlistName: String,
        domainUrl: String,
        username: String,
        connectionType: String
    ): ConnectionInfoModel? = withContext(Dispatchers.IO) {
        database.getAllConnections()
            .orEmpty()
            .firstOrNull { connection ->
                connection.friendly_name.equals(playlistName, ignoreCase = true) &&
                        connection.domain_url.equals(domainUrl, ignoreCase = true) &&
                        connection.username.equals(username, ignoreCase = true) &&
                        connection.type == connectionType
            }
    }

    /**
     * Uses the same match as findReusableConnection, plus the password. The password is
     * compared exactly, so "Pass" and "pass" count as different.
     */
    suspend fun isDuplicatePlaylist(
        playlistName: String,
        domainUrl: String,
        username: String,
        password: String,
        connectionType: String
    ): Boolean = withContext(Dispatchers.IO) {
        database.getAllConnections()
            .orEmpty()
            .any { connection ->
                connection.friendly_name.equals(playlistName, ignoreCase = true) &&
                        connection.domain_url.equals(domainUrl, ignoreCase = true) &&
                        connection.username.equals(username, ignoreCase = true) &&
                        connection.password == password &&
                        connection.type == connectionType
            }
    }

    /**
     * A failed login posts the error string as a dialog and stops before the name changes. Only
     * after success are the name, local save, optional cloud push and PlaylistSaved done, in that
     * order. An M3U playlist has no login to check.
     */
    fun renamePlaylist(connection: ConnectionInfoModel, newName: String) {
        viewModelScope.launch {
            if (connection.type != "playlist") loginConnection(connection)?.let {
                _dialogs.value = PlaylistAction.ShowStringRes(it)
                return@launch
            }
            connection.friendly_name = newName
            withContext(Dispatchers.IO) {
                saveRenamedConnection(connection)
            }
            // Only non-local connections that already have a cloud playlist id are pushed. Because
            // the push suspends, PlaylistSaved waits for it. If the push takes longer than 30 s,
            // the timeout exception ends this coroutine before PlaylistSaved is posted.
            if (!connection.isLocal && !connection.playlistId.isNullOrEmpty()) {
                val cloudParam = cloudParamsOf(connection)
                cloudParam["playlist_id"] = connection.playlistId
                createPlaylistAfterDelay(connection.uid, newName, cloudParam)
            }
            _dialogs.value = PlaylistAction.PlaylistSaved(connection)
        }
    }

    /**
     * Returns null on success, or a string resource id describing the failure. The remote config
     * check runs only when a config, an endpoint and an appCode are all present. Its URL is the
     * endpoint with the appCode appended directly.
     */
    private fun saveRenamedConnection(connection: ConnectionInfoModel) = database.updateConnection(connection)

    private fun saveAuthorizedConnection(result: LoginResult.Success) = database.saveUserInfo(result.playlist)

    suspend fun loginConnection(connection: ConnectionInfoModel): Int? {
        val config = MyApplication.getRemoteConfig()
        val base = config?.app_api_endpoint
        if (config != null && !base.isNullOrEmpty() && connection.appCode.isNotEmpty()) {
            when (RemoteConfigFetcher.getInstance().fetch(getApplication(), base + connection.appCode, config)) {
                LoginResult2.Inactive -> return R.string.str_error_account_no_longer_active
                LoginResult2.Unknown -> return R.string.str_error_unknown
                LoginResult2.Valid -> Unit
            }
        }

        val url = connection.domain_url.trimEnd('/')
        val username = connection.username
        val password = connection.password
        val isOneStream = connection.isOneStream

        return when (val result = AuthRepository.login(getApplication(), url, username, password, isOneStream)) {
            is LoginResult.Success -> {
                // Success updates the in-memory connection and links the returned playlist to this
                // connection's uid before saving. A null token becomes an empty string.
                connection.expire_date = result.expireDate
                if (connection.isOneStream) connection.oneStreamToken = result.oneStreamToken ?: ""
                result.playlist.connection_id = connection.uid
                withContext(Dispatchers.IO) {
                    saveAuthorizedConnection(result)
                }
                null
            }
            LoginResult.Inactive -> R.string.str_error_account_no_longer_active
            LoginResult.InvalidCredentials -> R.string.str_error_credential
            is LoginResult.NetworkError -> {
                // Network availability is checked only after the failure, to choose between the
                // two messages.
                if (!NetworkUtil.isNetworkAvailable(getApplication())) R.string.str_error_no_internet
                else R.string.str_error_unknown
            }
        }
    }

    /**
     * Example: a connection with playlistId "42" and an empty deviceActiveCode sends "42". If
     * either a device code is present or the id is null or empty, null is sent.
     */
    fun removePlaylist(connection: ConnectionInfoModel) {
        // Only a cloud playlist without a device activation code is deleted by its playlist id
        val skipPlaylistId = connection.playlistId.isNullOrEmpty() || !connection.deviceActiveCode.isNullOrEmpty()

        // if device is active remove device from active code
        if (connection.hasDeviceActiveCode()) {
            val prefManager = MyApplication.getInstance().prefManager
            // The stored activation code is cleared only when it is this connection's code.
            if (connection.deviceActiveCode == prefManager.deviceActivationCode) {
                prefManager.deviceActivationCode = ""
            }
        }

        PSCloudApiRepository.getInstance().callDeletePlaylistCloudUser(
            connection.uid,
            if (skipPlaylistId) null else connection.playlistId,
            object : PSCloudApiCallback {
                override fun onSdkError(t: Throwable) {
                    _deleteResult.value = PSCloudError(t)
                }

                override fun onSdkResponse(response: Any) {
                    viewModelScope.launch {
                        withContext(Dispatchers.IO) { database.deleteConnection(connection.uid) }
                        _deleteResult.value = response
                    }
                }
            })
    }

    /**
     * Counts the stored connections that have a cloud playlist id. With five or more, the error is
     * posted and nothing is sent, so a sixth add is refused.
     */
    fun addPlaylist(connection: ConnectionInfoModel) {

        viewModelScope.launch {

            val playlistCount = withContext(Dispatchers.IO) {
                database.getAllConnections().orEmpty().count { !it.playlistId.isNullOrEmpty() }
            }

            if (playlistCount >= 5) {
                _errors.value = PSCloudError(Throwable("MAX_PLAYLIST_CREATION"))
                return@launch
            }

            val cloudParam = cloudParamsOf(connection)

            // AddPlaylistCallback gets the view model and connection so it can post the outcome.
            PSCloudApiRepository.getInstance()
                .callAddPlaylistCloudUser(connection.uid, cloudParam, AddPlaylistCallback(this@PlaylistViewModel, connection))
        }
    }

    /**
     * LOGIN_WITH_CODE is checked before connection.type, so a code login always sends type "5".
     * A "playlist" connection sends only m3u_url, and any unmatched type falls back to "1".
     */
    private fun cloudParamsOf(connection: ConnectionInfoModel): MutableMap<String, String> {
        val cloudParam = mutableMapOf<String, String>()
        cloudParam["playlist_name"] = connection.friendly_name
        if (connection.loginType == "LOGIN_WITH_CODE") {
            cloudParam["type"] = "5"
            cloudParam["username"] = connection.username
            cloudParam["password"] = connection.password
            cloudParam["dns"] = connection.domain_url
            if (connection.appCode.isNotEmpty()) cloudParam["reseller_code"] = connection.appCode
        } else if (connection.type == "playlist") {
            cloudParam["type"] = "2"
            cloudParam["m3u_url"] = connection.domain_url
        } else if (connection.type == "onestream") {
            cloudParam["type"] = "4"
            cloudParam["username"] = connection.username
            cloudParam["password"] = connection.password
            cloudParam["dns"] = connection.domain_url
        } else {
            cloudParam["type"] = "1"
            cloudParam["username"] = connection.username
            cloudParam["password"] = connection.password
            cloudParam["dns"] = connection.domain_url
        }
        return cloudParam
    }

    fun importPlaylist(
        playlistUrl: String,
        epgUrl: String,
        playlistName: String,
        editingConnection: ConnectionInfoModel?
    ) {
        // ImportPlaylistCoroutine receives the view model to post its own results.
        viewModelScope.launch {
            SubmitM3uLoginWork(playlistUrl, epgUrl, editingConnection, this@PlaylistViewModel, playlistName)()
        }
    }

    /**
     * When the test-screen flag is set or a cloud user is stored, the list comes from the cloud
     * through CloudPlaylistCallback. The local list is then not posted here.
     */
    fun loadPlaylists() {
        viewModelScope.launch {
            val shouldLoadCloud = withContext(Dispatchers.IO) {
                PrefManager.getBooleanValue(Global.IS_SHOW_TEST_SCREEN) ||
                        database.getCloudUser() != null
            }
            if (shouldLoadCloud) {
                PSCloudApiRepository.getInstance().callGetPlaylistCloudUser(PlaylistsLoadCallback(this@PlaylistViewModel))
                return@launch
            }

            val playlists = withContext(Dispatchers.IO) {
                database.getAllConnections().orEmpty()
            }
            _playlists.value = playlists
        }
    }

    /**
     * Writes a changed connection back before it is opened (ConnectionUpdateWork).
     */
    suspend fun updateConnection(connection: ConnectionInfoModel) = ConnectionUpdateWork(this, connection)()

    /**
     * Blocking. With [isDefault] the playlist is marked (last_login) as the one the app opens at
     * start; without it, its mark is cleared. The connection carries the mark too, so that later
     * writes of it keep it.
     */
    fun saveDefaultProfile(connection: ConnectionInfoModel, isDefault: Boolean) {
        connection.isLast_login = isDefault
        database.connectionInfoDao().updateLastLogin(isDefault, connection.uid)
    }

    /**
     * Setting null stops an already-handled action from being delivered again to a new observer.
     */
    fun clearActions() {
        _actions.value = null
    }

    /**
     * The whole push runs under a 30,000 ms limit. PlaylistCloudPushCoroutine runs on
     * Dispatchers.IO, and exceeding the limit throws to the caller.
     */
    internal suspend fun createPlaylistAfterDelay(
        uid: Long,
        playlistName: String,
        cloudParams: Map<String, String>
    ) = withTimeout(DELAY_MS) {
        withContext(Dispatchers.IO) {
            playlistCloudPushCoroutine(this@PlaylistViewModel, uid, playlistName, cloudParams)
        }
    }
}
