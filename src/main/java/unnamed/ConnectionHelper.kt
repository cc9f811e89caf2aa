/*
 * Opens a newly signed-in connection through ConnectionManager.connectWithDns and tells the caller
 * whether its data is there (true: the dashboard) or must be fetched (false: the fetch screen). A
 * connection whose servers changed in the DNS list fetches those media types again.
 */
package unnamed

import android.app.Activity
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.DnsModel

object ConnectionHelper {

    fun connect(activity: Activity, connection: ConnectionInfoModel, dnsList: List<DnsModel>?, onResult: (Boolean) -> Unit) {
        ConnectionManager.connectWithDns(activity, connection, dnsList, object : ConnectionCallback {
            override fun onConnected() = onResult(true)
            override fun onFetchData() = onResult(false)
            override fun onMediaTypesChanged(changedMediaTypes: Set<String>) {
                ConnectionManager.refreshMediaTypes(activity, connection, changedMediaTypes)
                activity.finishAffinity()
            }
        })
    }
}
