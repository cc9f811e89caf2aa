/*
 * Checks whether the database reports an active connection; a null result means there is none.
 */
package unnamed

/** Returns true if an active connection exists. */
internal class HasActiveConnectionWork(
    private val viewModel: PlaylistViewModel,
) {

    suspend operator fun invoke(): Boolean =
        viewModel.databaseOf.getActiveConnection() != null
}
