/*
 * Signs a saved Xtream-style connection in again before it is opened, so that an account that
 * has expired or changed its password is reported instead of opened. M3U playlists have no
 * sign-in.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.dorvobex.rain.player.R
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LoginHelper {

    @JvmStatic
    fun needsLogin(connection: ConnectionInfoModel): Boolean = connection.type != "playlist" && !connection.isMacKey

    /**
     * On success the new expiry (and OneStream token) is stored with the connection. onError gets
     * the message to show, or null when the network failed.
     */
    fun tryLogin(activity: ComponentActivity, connection: ConnectionInfoModel, onLoggedIn: () -> Unit, onError: (String?) -> Unit) {
        activity.lifecycleScope.launch {
            val result = AuthRepository.login(activity.applicationContext, connection.domain_url.orEmpty(),
                connection.username.orEmpty(), connection.password.orEmpty(), connection.isOneStream)
            when (result) {
                is LoginResult.Success -> {
                    connection.expire_date = result.expireDate
                    if (connection.isOneStream) connection.oneStreamToken = result.oneStreamToken ?: ""
                    withContext(Dispatchers.IO) { AppDatabase.getInstance(activity).updateConnection(connection) }
                    onLoggedIn()
                }
                LoginResult.Inactive -> onError(activity.getString(R.string.str_error_account_no_longer_active))
                LoginResult.InvalidCredentials -> onError(activity.getString(R.string.str_error_credential))
                is LoginResult.NetworkError -> onError(null)
            }
        }
    }
}
