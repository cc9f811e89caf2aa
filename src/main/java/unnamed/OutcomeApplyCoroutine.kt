/*
 * Stores a successful login result's data; any other result fails the cast.
 */
package unnamed

/**
 * Hands the data of a successful [LoginResult] to [PlaylistViewModel.actions].
 */
suspend fun PlaylistViewModel.outcomeApplyCoroutine(
    result: LoginResult,
) {
    actions.save((result as LoginResult.Success).data)
}
