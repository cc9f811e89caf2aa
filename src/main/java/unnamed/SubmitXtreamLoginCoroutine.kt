/*
 * Signs a user in to an Xtream-style or OneStream server and turns the result into a saved
 * playlist connection. When usable DNS candidates are given, each is tried in order; otherwise the
 * single server URL is used. It then checks for duplicates, saves or updates the connection row,
 * applies the login outcome and, unless the row is local-only, sends the cloud parameters. Every
 * result is emitted as a PlaylistAction on the view model's action flow rather than returned.
 */
package unnamed

import android.app.Application
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.activities.CustomLoginActivity
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.DnsModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import com.dorvobex.rain.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SubmitXtreamLoginCoroutine
/**
 * Resolves a DNS domain by trying each candidate in order until one does not fail,
 * then saves the playlist.
 */
    (
    private val isOneStream: Boolean,
    private val dnsCandidates: List<DnsModel>?, // tried in order; null or no usable URL falls back to serverUrl
    private val selectedDns: DnsModel?,         // DNS used when there are no usable candidates
    private val serverUrl: String,              // only used when there are no usable candidates
    private val viewModel: PlaylistViewModel,
    private val username: String,
    private val password: String,
    private val playlistName: String,
    private val editingConnection: ConnectionInfoModel?,
    // Login screen type; null falls back to ONESTREAM / XSTREAM. LOGIN_WITH_CODE
    // takes its multi profile and sub profile limit from remote config.
    private val loginType: String?,
    // App code for new playlists; a default is used when it is null or empty.
    private val appCode: String?
) {
    suspend fun submit() {
        val type = if (isOneStream) "onestream" else "portal"
        val candidates = dnsCandidates?.filter { !it.getmUrl().isNullOrEmpty() }?.takeIf { it.isNotEmpty() }
        var dns: String
        var outcome: LoginResult
        var connDns: DnsModel? = selectedDns
        if (candidates == null) {
            // Trailing slashes are stripped so the stored domain and the duplicate checks see one
            // form of the URL.
            dns = UtilMethods.trimurl(serverUrl).trimEnd('/')
            outcome = AuthRepository.login(
                viewModel.getApplication<Application>(),
                dns, username, password, isOneStream
            )
        } else {
            // These starting values are always overwritten, because the candidate list is known to
            // be non-empty here.
            dns = ""
            outcome = LoginResult.NetworkError(null)
            for (i in candidates.indices) {
                val candidate = candidates[i]
                dns = UtilMethods.trimurl(candidate.getmUrl()).trimEnd('/')
                connDns = candidate
                outcome = AuthRepository.login(
                    viewModel.getApplication<Application>(),
                    dns, username, password, isOneStream
                )
                // Stops at the first Success or AccountInactive; Error and InvalidCredentials move
                // on to the next candidate. If every candidate fails, dns, connDns and outcome
                // keep the last candidate's values.
                if (outcome !is LoginResult.NetworkError && outcome !is LoginResult.InvalidCredentials) break
            }
        }
        val startDns = dns

        // A blank name falls back to the chosen DNS title, then to the username.
        val name = playlistName.ifBlank {
            connDns?.dnsTitle?.takeIf { it.isNotEmpty() } ?: username
        }

        // An edited connection is always reused; otherwise a reusable row is looked up only for
        // LOGIN_WITH_CODE with the feature flag on.
        val reusable = editingConnection ?: if (
            FeatureFlags.isLoginWithCodeEnabled && loginType == "LOGIN_WITH_CODE"
        ) viewModel.findReusableConnection(name, startDns, username, type) else null
        // This runs before the outcome is examined, so a duplicate is reported even when the login
        // failed; it is skipped whenever a row is being reused.
        if (reusable == null && viewModel.isDuplicatePlaylist(name, startDns, username, password, type)) {
            viewModel._actions.postValue(PlaylistAction.ShowStringRes(R.string.playlist_already_exists))
            return
        }

        when (outcome) {
            is LoginResult.Success -> {
                // Declared var because the LOGIN_WITH_CODE path may replace it with the row
                // reloaded after cloud creation.
                var connection = reusable ?: ConnectionInfoModel()
                connection.friendly_name = name
                connection.domain_url = startDns
                connection.username = username
                connection.password = password
                connection.type = type
                // These display settings are reset to "0" even on a reused row.
                connection.epg_mode = "0"
                connection.epg_offset = "0"
                connection.group_channel_numbering = "0"
                connection.isOnline = false
                connection.expire_date = outcome.expireDate
                connection.isOneStream = isOneStream
                connection.loginType = loginType ?: if (isOneStream) "ONESTREAM" else "XSTREAM"
                if (connection.loginType == "LOGIN_WITH_CODE") {
                    val remoteConfig = MyApplication.getRemoteConfig()
                    connection.multiProfile =
                        CustomLoginActivity.isMultiProfileEnabled(remoteConfig?.multi_profile)
                    connection.isSubProfileEnabled = AppHelper.isSubProfileEnabled(remoteConfig)
                    // A trimmed positive integer is kept; " 5 " gives 5, while "0", "-2", "abc" or
                    // null give 0.
                    connection.subProfileLimit =
                        remoteConfig?.sub_user_profile_max_limit?.trim()?.toIntOrNull()?.takeIf { it > 0 } ?: 0
                }
                // A missing token is stored as an empty string.
                if (isOneStream) connection.oneStreamToken = outcome.oneStreamToken ?: ""
                // The app code and the per-content DNS fields are written only on new connections,
                // so a reused row keeps its own.
                if (reusable == null) {
                    connection.appCode = appCode.orEmpty().ifEmpty { "YOUR_APP_CODE" }
                    connDns?.let {
                        connection.live_dns = it.liveDns
                        connection.movie_dns = it.movieDns
                        connection.series_dns = it.seriesDns
                        connection.epg_dns = it.epgDns
                        connection.catchup_dns = it.catchupDns
                        connection.xstreamDNSID = it.dnsID
                        connection.xstreamDNSTitle = it.dnsTitle
                    }
                }

                // The id returned by the save step becomes the connection's uid and is passed on
                // to the cloud steps below.
                val savedId = withContext(Dispatchers.IO) {
                    viewModel.connectionSaveCoroutine(
                        reusable, connection, name, startDns, username
                    )
                }
                connection.uid = savedId
                // The Success outcome carries the saved row id as well.
                outcome.playlist.connection_id = savedId

                // Apply the login outcome off the main thread.
                withContext(Dispatchers.IO) { viewModel.outcomeApplyCoroutine(outcome) }

                // Cloud params: `type` ("1" for Xtream, "5" for LOGIN_WITH_CODE,
                // "4" for OneStream), credentials, dns and playlist name, plus
                // `reseller_code` for LOGIN_WITH_CODE and `playlist_id` for edits.
                val isSso = connection.loginType == "LOGIN_WITH_CODE"
                // This local shadows the constructor's loginType for the rest of the branch, so
                // later checks read connection.loginType instead.
                val loginType = if (isSso) "5" else if (isOneStream) "4" else "1"
                val cloudParams = mutableMapOf(
                    "type" to loginType,
                    "username" to username,
                    "password" to password,
                    "dns" to startDns,
                    "playlist_name" to name
                )
                // reseller_code is sent only when the app code is non-empty, which is always true
                // for a new row because of the default above.
                if (isSso && connection.appCode.isNotEmpty()) {
                    cloudParams["reseller_code"] = connection.appCode
                }
                // playlist_id is sent only when a reused row already has a non-empty one.
                if (reusable != null && !reusable.playlistId.isNullOrEmpty()) {
                    cloudParams["playlist_id"] = reusable.playlistId
                }

                // Local-only connections are not sent to the cloud.
                if (reusable?.isLocal != true) {
                    // LOGIN_WITH_CODE creates the playlist through the view model and
                    // then reloads the saved row by id; other login types save the
                    // cloud params off the main thread.
                    val isSsoLogin = connection.loginType == "LOGIN_WITH_CODE"
                    if (isSsoLogin) {
                        viewModel.createPlaylistAfterDelay(savedId, name, cloudParams)
                        val refetched = withContext(Dispatchers.IO) {
                            viewModel.connectionLookupCoroutine(savedId)
                        }
                        // If the reload returns null, the in-memory connection is emitted as it
                        // stands.
                        if (refetched != null) connection = refetched
                    } else {
                        withContext(Dispatchers.IO) {
                            viewModel.cloudParamsSaveCoroutine(savedId, name, cloudParams)
                        }
                    }
                }

                // Emitted for local-only rows as well, which skip the cloud step.
                viewModel._actions.postValue(PlaylistAction.PlaylistSaved(connection))
            }
            LoginResult.Inactive -> {
                viewModel._actions.postValue(PlaylistAction.ShowStringRes(R.string.str_error_account_no_longer_active))
            }
            LoginResult.InvalidCredentials -> {
                viewModel._actions.postValue(PlaylistAction.ShowStringRes(R.string.str_error_credential))
            }
            is LoginResult.NetworkError -> {
                // The message depends on connectivity at the time of failure: an unknown error
                // when online, a no-internet message otherwise.
                val resId = if (NetworkUtil.isNetworkAvailable(viewModel.getApplication<Application>())) {
                    R.string.str_error_unknown
                } else {
                    R.string.str_error_no_internet
                }
                viewModel._actions.postValue(PlaylistAction.ShowStringRes(resId))
            }
        }
    }
}
