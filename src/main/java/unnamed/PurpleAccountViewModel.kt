/*
 * The cloud account's own requests (password change, logout, account deletion) through the
 * cloud client; each answer, or a PSCloudError, is posted to its LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavetia.networking.retrofit.PSCloudApiCallback
import com.quavetia.networking.retrofit.PSCloudApiRepository
import com.quavetia.networking.retrofit.PSCloudError

class PurpleAccountViewModel : ViewModel() {

    private val passwordChange = MutableLiveData<Any?>()
    private val logout = MutableLiveData<Any?>()
    private val deleteAccount = MutableLiveData<Any?>()

    val passwordChangeResult: LiveData<Any?> get() = passwordChange
    val logoutResult: LiveData<Any?> get() = logout
    val deleteAccountResult: LiveData<Any?> get() = deleteAccount

    fun changePassword(currentPassword: String, newPassword: String) =
        PSCloudApiRepository.getInstance().callChangePassword(currentPassword, newPassword, into(passwordChange))

    /** Ends the session of [accessToken] for the app [appId] on the server. */
    fun logout(accessToken: String?, appId: String) =
        PSCloudApiRepository.getInstance().callLogout(accessToken, appId, into(logout))

    /** Deletes the signed-in account with its playlists and devices. */
    fun requestAccountDeletion() = PSCloudApiRepository.getInstance().callDeleteAccount(into(deleteAccount))

    private fun into(result: MutableLiveData<Any?>) = object : PSCloudApiCallback {
        override fun onSdkError(t: Throwable) {
            result.value = PSCloudError(t, t.message)
        }

        override fun onSdkResponse(response: Any) {
            result.value = response
        }
    }
}
