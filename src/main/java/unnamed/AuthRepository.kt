/*
 * Signs in to an Xtream-style server: GET {server}/player_api.php?username=U&password=P. The
 * reply's user_info says whether the credentials are known (auth) and the account is Active;
 * user_info and server_info become the stored account details.
 */
package unnamed

import android.content.Context
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object AuthRepository {

    /**
     * All logins share one client: 20 seconds to connect and 30 seconds to read.
     */
    private val client = OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()

    /**
     * Runs on the IO dispatcher, so a caller on the main thread can suspend on it. isOneStream
     * only decides whether the reply's token is kept.
     */
    suspend fun login(context: Context, url: String, username: String, password: String, isOneStream: Boolean): LoginResult =
        withContext(Dispatchers.IO) {
            try {
                val request = (url.trimEnd('/') + "/player_api.php").toHttpUrlOrNull()?.newBuilder()
                    ?.addQueryParameter("username", username)?.addQueryParameter("password", password)?.build()
                    ?: return@withContext LoginResult.NetworkError(IllegalArgumentException(url))
                // use closes the response on every early return from inside the block.
                client.newCall(Request.Builder().url(request).build()).execute().use { response ->
                    if (response.code == 401 || response.code == 403) return@withContext LoginResult.InvalidCredentials
                    // Any other non-2xx status gives NetworkError with no cause.
                    if (!response.isSuccessful) return@withContext LoginResult.NetworkError(null)
                    // A body that is not JSON throws, and the catch below turns that into
                    // NetworkError.
                    val reply = JSONObject(response.body!!.string())
                    val user = reply.optJSONObject("user_info") ?: return@withContext LoginResult.InvalidCredentials
                    // A missing auth counts as 1, so only an explicit 0 rejects the credentials.
                    if (user.optInt("auth", 1) == 0) return@withContext LoginResult.InvalidCredentials
                    // Status is compared ignoring case; a missing status reads as "" and gives
                    // Inactive.
                    if (!"Active".equals(user.optString("status"), true)) return@withContext LoginResult.Inactive
                    // A missing server_info becomes an empty object, so the server fields below
                    // read as "".
                    val server = reply.optJSONObject("server_info") ?: JSONObject()
                    val info = XstreamUserInfoModel().apply {
                        user_name = user.optString("username")
                        account_status = user.optString("status")
                        expiry_date = user.optString("exp_date")
                        is_trial = user.optString("is_trial")
                        active_connection = user.optString("active_cons")
                        created_at = user.optString("created_at")
                        max_connection = user.optString("max_connections")
                        this.url = server.optString("url")
                        port = server.optString("port")
                        https_port = server.optString("https_port")
                        server_protocol = server.optString("server_protocol")
                        rtmp_port = server.optString("rtmp_port")
                        timezone = server.optString("timezone")
                        timestamp_now = server.optString("timestamp_now")
                        time_now = server.optString("time_now")
                    }
                    // The token is kept only for one-stream logins, and only when it is not empty.
                    val token = if (isOneStream) user.optString("token").ifEmpty { null } else null
                    // An empty or non-numeric exp_date gives 0.
                    LoginResult.Success(user.optString("exp_date").toLongOrNull() ?: 0L, token, info)
                }
            } catch (e: Exception) {
                // Every other exception, timeouts included, becomes NetworkError with that
                // exception as its cause.
                LoginResult.NetworkError(e)
            }
        }
}
