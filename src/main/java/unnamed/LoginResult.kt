/*
 * The outcome of a sign-in to an Xtream-style server. Success carries the expiry (epoch seconds,
 * 0 for none), the OneStream token when one was asked for, and the account and server details
 * ready to be stored for the connection.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel

sealed class LoginResult {
    data class Success(val expireDate: Long, val oneStreamToken: String?, val playlist: XstreamUserInfoModel) : LoginResult()
    object Inactive : LoginResult()
    object InvalidCredentials : LoginResult()
    data class NetworkError(val error: Throwable?) : LoginResult()
}
