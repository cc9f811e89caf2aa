/*
 * Loads the remote configuration from the configuration server. The answer is read into the
 * given model in place, so fields the server leaves out keep their values. A code's
 * configuration is at the code endpoint (app_api_endpoint followed by the code); its
 * "code_status" tells an inactive code, and a code the server does not know gives no
 * configuration at all.
 */
package unnamed

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class RemoteConfigFetcher private constructor() {

    companion object {
        private val instance = RemoteConfigFetcher()

        @JvmStatic
        fun getInstance(): RemoteConfigFetcher = instance
    }

    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()

    /**
     * Blocking. Fills [config] with the configuration of [appCode]; the configuration stays as it
     * was when the server has none for the code.
     */
    fun fetchRemoteConfig(context: Context, appCode: String, config: RemoteConfigModel): LoginResult2 =
        load(config.app_api_endpoint.orEmpty() + appCode, config)

    suspend fun fetch(context: Context, url: String, config: RemoteConfigModel): LoginResult2 =
        withContext(Dispatchers.IO) { load(url, config) }

    /**
     * Blocking. Reads the configuration at [url] into [config].
     */
    fun load(url: String, config: RemoteConfigModel): LoginResult2 {
        if (!url.startsWith("http")) return LoginResult2.Unknown
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return LoginResult2.Unknown
                config.code_status = null
                GsonBuilder().registerTypeAdapter(RemoteConfigModel::class.java, InstanceCreator { config }).create()
                    .fromJson(response.body!!.string(), RemoteConfigModel::class.java)
                if ("inactive".equals(config.code_status, true)) LoginResult2.Inactive else LoginResult2.Valid
            }
        } catch (e: Exception) {
            LoginResult2.Unknown
        }
    }
}
