/*
 * Writes a changed connection back to the view model's database when invoked; it does nothing else
 * and returns nothing.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

// ── Connection ops ─────────────────────────────────────────────────────────

internal class ConnectionUpdateWork(
    private val viewModel: PlaylistViewModel,
    private val connection: ConnectionInfoModel,
) {

    suspend operator fun invoke() {

        viewModel.database.updateConnection(connection)
    }
}
