/*
 * Returns the stored connections exactly as the view model's database loads them, without
 * filtering or sorting.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

/**
 * Loads the stored connections.
 */
internal class LoadConnectionsWork(
    private val viewModel: PlaylistViewModel,
) {

    suspend operator fun invoke(): List<ConnectionInfoModel> {
        return viewModel.databaseOf.loadConnections()
    }
}
