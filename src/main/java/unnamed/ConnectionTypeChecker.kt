/*
 * Kinds of saved connection that need their own way in.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

object ConnectionTypeChecker {

    @JvmStatic
    fun isMacConnection(connection: ConnectionInfoModel): Boolean = connection.isMacKey
}
