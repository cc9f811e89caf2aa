/*
 * Handles the cloud's answer to sending a saved playlist to the cloud account: the cloud's
 * playlist details are stored with the local connection (which is then no longer local), and the
 * answer, or the wrapped error, goes to the view model's error stream that the screen reads.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.quavetia.networking.retrofit.PSCloudApiCallback
import com.quavetia.networking.retrofit.PSCloudError
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AddPlaylistCallback(
    private val viewModel: PlaylistViewModel,
    private val connection: ConnectionInfoModel,
) : PSCloudApiCallback {

    override fun onSdkError(t: Throwable) {
        viewModel._errors.value = PSCloudError(t)
    }

    override fun onSdkResponse(response: Any) {
        viewModel.viewModelScope.launch {
            withContext(Dispatchers.IO) { CloudSync.store(connection.uid, response) }
            viewModel._errors.value = response
        }
    }
}
