/*
 * Routes the cloud playlist load result into the view model's playlist stream, wrapping failures
 * in PSCloudError so observers read a single stream.
 */
package unnamed

import com.quavetia.networking.retrofit.PSCloudApiCallback
import com.quavetia.networking.retrofit.PSCloudError

internal class PlaylistsLoadCallback(
    private val viewModel: PlaylistViewModel,
) : PSCloudApiCallback {

    override fun onSdkError(t: Throwable) {
        viewModel._playlists.postValue(PSCloudError(t))
    }

    override fun onSdkResponse(response: Any) {
        viewModel._playlists.postValue(response)
    }
}
