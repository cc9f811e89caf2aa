/*
 * Pushes a playlist's cloud parameters, passing along the view model's error stream.
 */
package unnamed

/**
 * Pushes [cloudParams] for the playlist [uid] via [CloudSync].
 */
suspend fun PlaylistViewModel.cloudParamsSaveCoroutine(
    uid: Long,
    name: String,
    cloudParams: Map<String, String>,
) {
    CloudSync.push(
        _errors, uid, name, cloudParams,
    )
}
