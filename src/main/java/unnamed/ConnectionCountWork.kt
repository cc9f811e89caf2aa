/*
 * Asks the view model's database for the number of stored connections.
 */
package unnamed

/**
 * Returns the total connection count.
 */
internal class ConnectionCountWork(
    private val viewModel: PlaylistViewModel,
) {

    suspend operator fun invoke(): Int = viewModel.databaseOf.getConnectionCount()
}
