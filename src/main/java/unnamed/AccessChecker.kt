/*
 * Which way a saved connection opens.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

object AccessChecker {

    /**
     * A connection with profiles opens through the profile chooser.
     */
    @JvmStatic
    fun isAllowed(connection: ConnectionInfoModel): Boolean = connection.multiProfile
}
