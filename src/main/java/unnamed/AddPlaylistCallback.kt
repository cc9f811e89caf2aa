/*
 * Handles the result of the cloud add call for one connection. Errors are wrapped and posted to
 * the view model's error stream, while a success stores the cloud's playlist id on the local row,
 * which is then no longer local, and posts the raw response to that same stream.
 */
package unnamed

import com.quavetia.networking.retrofit.PSCloudApiCallback
import com.quavetia.networking.retrofit.PSCloudError
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class AddPlaylistCallback(
    private val viewModel: PlaylistViewModel,
    private val connection: ConnectionInfoModel,
) : PSCloudApiCallback {

    override fun onSdkError(t: Throwable) {
        viewModel._errors.postValue(PSCloudError(t))
    }

    override fun onSdkResponse(response: Any) {
        // Keep the local row, now with the cloud's playlist id; the answer is posted once it is stored
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            CloudSync.store(connection.getUid(), response)
            viewModel._errors.postValue(response)
        }
    }
}
