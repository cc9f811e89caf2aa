/*
 * Which way a saved connection opens, and which account actions it offers.
 */
package unnamed

import com.google.gson.Gson
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel

object AccessChecker {

    /**
     * A connection with profiles opens through the profile chooser.
     */
    @JvmStatic
    fun isAllowed(connection: ConnectionInfoModel): Boolean = connection.multiProfile

    /**
     * A connection with profiles always offers switching, whatever the app mode says.
     */
    @JvmStatic
    fun isSwitchAccountEnabled(config: RemoteConfigModel?, connection: ConnectionInfoModel?): Boolean =
        connection?.multiProfile == true

    /**
     * A connection whose sub-profiles are switched on is opened by choosing its profile first.
     */
    @JvmStatic
    fun isSimpleLogin(connection: ConnectionInfoModel): Boolean = connection.isSubProfileEnabled

    /**
     * A login whose configuration turned profiles on (SubmitXtreamLoginCoroutine stores it with
     * the connection).
     */
    @JvmStatic
    fun isMultiProfile(connection: ConnectionInfoModel): Boolean = connection.multiProfile

    /**
     * The account's expiry date (epoch seconds, 0 for none) has passed.
     */
    @JvmStatic
    fun isBlocked(connection: ConnectionInfoModel): Boolean =
        connection.expire_date > 0 && connection.expire_date * 1000 < System.currentTimeMillis()

    /** A code login whose account the server marks as a trial ("is_trial" 1). */
    @JvmStatic
    fun isTrialAccess(connection: ConnectionInfoModel): Boolean = try {
        "1" == Gson().fromJson(connection.codelogindata, ModelServerinfo::class.java)?.userInfo?.isTrial
    } catch (e: Exception) {
        false
    }
}
