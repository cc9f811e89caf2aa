/*
 * Saves an M3U playlist connection, either creating a new one or updating the connection being
 * edited. It sanitizes both URLs, rejects a new entry that matches an existing playlist, and fills
 * in the connection. It then stores it on the IO dispatcher to get its UID, syncs any non-local
 * connection to the cloud and finally posts PlaylistSaved.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import com.dorvobex.rain.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ── User intents ───────────────────────────────────────────────────────────

internal class SubmitM3uLoginWork(
    private val playlistUrl: String,
    private val epgUrl: String,
    private val editingConnection: ConnectionInfoModel?,
    private val viewModel: PlaylistViewModel,
    private val playlistName: String,
) {

    suspend operator fun invoke() {

        val sanitizedUrl = UtilMethods.sanitizeUrl(playlistUrl)
        val sanitizedEpgUrl = UtilMethods.sanitizeUrl(epgUrl)

        // Only new connections are checked for duplicates, so an edit that keeps its own name and
        // URL is not rejected against itself.
        if (editingConnection == null) {
            val duplicate = withContext(Dispatchers.IO) {
                (viewModel.database.getAllConnections() ?: emptyList()).any {
                    // A match needs the name and URL to be equal ignoring case and the type to be
                    // exactly "playlist"; a null list counts as empty.
                    it.getFriendly_name().equals(playlistName, ignoreCase = true)
                            && it.getDomain_url().equals(sanitizedUrl, ignoreCase = true)
                            && it.getType() == "playlist"
                }
            }
            // On a duplicate, the message is posted and nothing is written or synced.
            if (duplicate) {
                viewModel._navigation.postValue(
                    PlaylistAction.ShowStringRes(R.string.playlist_already_exists)
                )
                return
            }
        }

        // An edit reuses and changes the passed object itself, so the caller's instance sees these
        // new values.
        val conn = editingConnection ?: ConnectionInfoModel()
        conn.setFriendly_name(playlistName)
        conn.setDomain_url(sanitizedUrl)
        conn.setEpg_url(sanitizedEpgUrl)
        conn.setType("playlist")
        conn.setEpg_mode("0")
        conn.setEpg_offset("0")
        conn.setGroup_channel_numbering("0")
        conn.setOnline(false)
        conn.setLoginType("M3U")

        val uid = withContext(Dispatchers.IO) {
            if (editingConnection != null) {
                viewModel.database.updateConnection(conn)
                conn.getUid()
            } else {
                // A new connection is inserted first, then its UID is read back by name and
                // sanitized URL.
                conn.setIs_main_profile(true)
                viewModel.database.insertConnection(conn)
                viewModel.database.insertConnectionAndGetUid(playlistName, sanitizedUrl)
            }
        }
        conn.setUid(uid)

        val payload = mutableMapOf(
            "type" to "2",
            "m3u_url" to sanitizedUrl,
            "playlist_name" to playlistName
        )
        // playlist_id is sent only when the edited connection already has a non-empty one, so a
        // new playlist carries none.
        if (!editingConnection?.playlistId.isNullOrEmpty()) {
            payload["playlist_id"] = editingConnection!!.playlistId!!
        }
        // New connections have a null editingConnection, so they are always synced; only local
        // edits skip the sync.
        if (editingConnection?.isLocal != true) {
            withContext(Dispatchers.IO) {
                CloudSync.syncPlaylist(viewModel.getApplication(), uid, playlistName, payload)
            }
        }

        viewModel._navigation.postValue(PlaylistAction.PlaylistSaved(conn))
    }
}
