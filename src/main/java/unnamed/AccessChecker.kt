/*
 * Which account actions a connection offers.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel

object AccessChecker {

    /**
     * A connection with profiles always offers switching, whatever the app mode says.
     */
    @JvmStatic
    fun isSwitchAccountEnabled(config: RemoteConfigModel?, connection: ConnectionInfoModel?): Boolean =
        connection?.multiProfile == true
}
