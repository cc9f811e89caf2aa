/*
 * One-off results of the playlist view model for the screen: a message to show, or a saved
 * playlist to go on with.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

sealed class PlaylistAction {
    data class ShowStringRes(val resId: Int) : PlaylistAction()
    data class PlaylistSaved(val connection: ConnectionInfoModel) : PlaylistAction()
}
