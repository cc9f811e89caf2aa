/*
 * QR login: opens a session at the QR login server (POST {qrBaseUrl}/session with the device id
 * and device info), shows the address of the session's form as a QR code, and polls the session
 * (GET {qrBaseUrl}/session/{id}) until the phone has sent the credentials, or the session has
 * expired. The states arrive through configFlow; reset ends the session's polling.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class QrLoginViewModel : ViewModel() {

    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()
    private val state = MutableStateFlow<QrLoginState>(QrLoginState.Idle)
    val configFlow: StateFlow<QrLoginState> = state
    private var job: Job? = null

    fun startLogin(qrBaseUrl: String?, deviceId: String, deviceInfo: String) {
        job?.cancel()
        val base = qrBaseUrl?.trimEnd('/') ?: return
        state.value = QrLoginState.Loading
        // The session runs on the IO threads; the state flow hands each step to its collector.
        job = viewModelScope.launch(Dispatchers.IO) {
            val session = call(Request.Builder().url("$base/session")
                .post(FormBody.Builder().add("device_id", deviceId).add("device_info", deviceInfo).build()).build())
            // Without a session the spinner stays: Expired would have the screen ask again at once.
            if (session == null) return@launch
            state.value = QrLoginState.QrReady(session.getString("url"))
            val id = session.getString("session")
            while (true) {
                delay(POLL_MS)
                val status = call(Request.Builder().url("$base/session/$id").build())
                ensureActive()
                val credentials = status?.optJSONObject("credentials")
                if (credentials != null) {
                    state.value = QrLoginState.Credentials(credentials.toString())
                    return@launch
                }
                if (status == null || status.optString("status") == "expired") {
                    state.value = QrLoginState.Expired
                    return@launch
                }
            }
        }
    }

    fun reset() {
        job?.cancel()
        job = null
        state.value = QrLoginState.Idle
    }

    /** The JSON answer, or null when the server refuses the call or cannot be reached. */
    private fun call(request: Request): JSONObject? = try {
        client.newCall(request).execute().use { if (it.isSuccessful) JSONObject(it.body!!.string()) else null }
    } catch (e: Exception) {
        null
    }

    private companion object {
        const val POLL_MS = 2000L
    }
}
