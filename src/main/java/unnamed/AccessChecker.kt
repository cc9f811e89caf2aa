/*
 * Which way a saved connection opens, and which account actions it offers.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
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
}
