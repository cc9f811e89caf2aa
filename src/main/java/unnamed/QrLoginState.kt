/*
 * The steps of a QR login: nothing asked yet, waiting for the login server, the code to show (the
 * address of the form the phone opens), the credentials entered on the phone, or the session ran
 * out and a new one is needed.
 */
package unnamed

sealed class QrLoginState {
    object Idle : QrLoginState()
    object Loading : QrLoginState()
    data class QrReady(val url: String) : QrLoginState()
    /** {"username","password","dns":{"dns_title"}} as the phone sent them. */
    data class Credentials(val json: String) : QrLoginState()
    object Expired : QrLoginState()
}
