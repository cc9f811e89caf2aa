/*
 * Stores a successful login result's data; any other result fails the cast.
 */
package unnamed

/**
 * Hands the data of a successful [LoginResult] to [PlaylistViewModel.database].
 */
suspend fun PlaylistViewModel.outcomeApplyCoroutine(
    result: LoginResult,
) {
    database.saveUserInfo((result as LoginResult.Success).playlist)
}
