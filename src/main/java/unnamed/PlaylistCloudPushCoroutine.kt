/*
 * Suspends the caller until the callback-based cloud push reports back, so onSynced becomes a
 * normal return and onError a thrown exception.
 */
package unnamed

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Pushes the playlist to the cloud via [CloudSync], bridging the callback into a suspend function.
 */
@OptIn(ExperimentalCoroutinesApi::class)
suspend fun playlistCloudPushCoroutine(
    viewModel: PlaylistViewModel,
    uid: Long,
    playlistName: String,
    cloudParams: Map<String, String>,
) = suspendCancellableCoroutine { continuation ->
    CloudSync.pushWithCallback(
        viewModel._errors, uid, playlistName, cloudParams,
        object : OnCloudSync {
            override fun onSynced() {
                // Resumes with Unit, unless the coroutine was already cancelled or resumed.
                ResumeRunnable(continuation).run()
            }

            override fun onError(error: Exception) {
                // The error is rethrown at the suspension point.
                continuation.resumeWithException(error)
            }
        },
    )
}
