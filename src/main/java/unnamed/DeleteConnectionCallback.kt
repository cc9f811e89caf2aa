/*
 * Handles the result of the cloud delete call for one connection. Errors are wrapped and posted to
 * the view model's error stream, while a success deletes the local row and posts the raw response
 * to that same stream.
 */
package unnamed

import com.quavetia.networking.retrofit.PSCloudApiCallback
import com.quavetia.networking.retrofit.PSCloudError
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class DeleteConnectionCallback(
    private val viewModel: PlaylistViewModel,
    private val connection: ConnectionInfoModel,
) : PSCloudApiCallback {

    override fun onSdkError(t: Throwable) {
        viewModel._errors.postValue(PSCloudError(t))
    }

    override fun onSdkResponse(response: Any) {
        // Remove the local row by UID once the cloud call succeeded
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.database.deleteConnection(connection.getUid())
        }
        // This is posted at once, possibly before the background delete has finished.
        viewModel._errors.postValue(response)
    }
}
