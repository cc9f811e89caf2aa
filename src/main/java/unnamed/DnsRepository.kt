/*
 * Loads the configuration of an app code from the code server (app_api_endpoint followed by the
 * code) and makes it the app's current configuration, saved for the next start; the caller gets
 * the code's DNS list, or null when the code is unknown, inactive or the server cannot be reached.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.models.DnsModel
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DnsRepository {

    fun loadDnsList(activity: ComponentActivity, code: String, onResult: (List<DnsModel>?) -> Unit) {
        activity.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) { load(code) }
            onResult(list)
        }
    }

    private fun load(code: String): List<DnsModel>? {
        val current = MyApplication.getRemoteConfig() ?: return null
        val gson = Gson()
        // The code's answer is read into a copy, so a failed load leaves the current one alone.
        val config = gson.fromJson(gson.toJson(current), RemoteConfigModel::class.java)
        config.dnsArray = null
        val url = current.app_api_endpoint.orEmpty() + code
        if (code.isEmpty() || RemoteConfigFetcher.getInstance().load(url, config) != LoginResult2.Valid) return null
        val prefs = MyApplication.getInstance().prefManager
        prefs.saveRemoteConfig(config)
        prefs.setRemoteConfigJson(gson.toJson(config))
        prefs.setCodeModeCodeInPref(code)
        MyApplication.setRemoteConfig(config)
        return config.dnsArray.orEmpty()
    }
}
