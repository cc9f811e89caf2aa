/*
 * Opens a saved connection. When the configuration's DNS list holds the connection's server
 * (xstreamDNSID) under new addresses, the connection takes them, and the media types whose
 * address changed are fetched again. Otherwise a connection whose data has been fetched before
 * goes to the dashboard, and one without data to the fetch screen.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.DnsModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ConnectionManager {

    fun connectWithDns(activity: Activity, connection: ConnectionInfoModel, dnsList: List<DnsModel>?, callback: ConnectionCallback) {
        (activity as LifecycleOwner).lifecycleScope.launch {
            val changed = withContext(Dispatchers.IO) { applyDns(activity, connection, dnsList) }
            val hasData = connection.last_live_updated_time > 0 || connection.last_vod_updated_time > 0 ||
                connection.last_series_updated_time > 0
            when {
                !hasData -> callback.onFetchData()
                changed.isNotEmpty() -> callback.onMediaTypesChanged(changed)
                else -> callback.onConnected()
            }
        }
    }

    /**
     * Fetches the given media types again, the first now and the rest after it.
     */
    fun refreshMediaTypes(activity: Activity, connection: ConnectionInfoModel, mediaTypes: Set<String>) {
        val types = ArrayList(mediaTypes)
        activity.startActivity(Intent(activity, FetchDataActivity::class.java)
            .putExtra("connectionInfoModel", connection)
            .putExtra("media_type", types.removeAt(0))
            .putExtra("isrefresh", true)
            .putStringArrayListExtra("pending_refresh_all_media_types", types))
    }

    /**
     * Returns the media types whose address changed, and stores the changed connection.
     */
    private fun applyDns(activity: Activity, connection: ConnectionInfoModel, dnsList: List<DnsModel>?): Set<String> {
        val dns = dnsList?.firstOrNull { !connection.xstreamDNSID.isNullOrEmpty() && it.dnsID == connection.xstreamDNSID }
            ?: return emptySet()
        val changed = LinkedHashSet<String>()
        val domain = UtilMethods.trimurl(dns.getmUrl()).trimEnd('/')
        if (domain.isNotEmpty() && domain != connection.domain_url) {
            connection.domain_url = domain
            changed.addAll(listOf("live", "movie", "series"))
        }
        if (dns.liveDns != connection.live_dns) { connection.live_dns = dns.liveDns; changed.add("live") }
        if (dns.movieDns != connection.movie_dns) { connection.movie_dns = dns.movieDns; changed.add("movie") }
        if (dns.seriesDns != connection.series_dns) { connection.series_dns = dns.seriesDns; changed.add("series") }
        val extraChanged = dns.epgDns != connection.epg_dns || dns.catchupDns != connection.catchup_dns
        connection.epg_dns = dns.epgDns
        connection.catchup_dns = dns.catchupDns
        if (changed.isNotEmpty() || extraChanged) AppDatabase.getInstance(activity).updateConnection(connection)
        return changed
    }
}
