/*
 * Passes the value of a successful save outcome to the view model's database through
 * applySaveResult.
 */
package unnamed

/**
 * Hands the value of a successful save outcome to the database.
 */
internal class PlaylistSaveOutcomeWork(
    private val viewModel: PlaylistViewModel,
    private val outcome: LoginResult<Boolean?>,
) {

    suspend operator fun invoke() {

        // The outcome must be a Success, because any other subtype makes this cast throw
        // ClassCastException.
        viewModel.databaseOf.applySaveResult((outcome as LoginResult.Success<Boolean?>).value)
    }
}
