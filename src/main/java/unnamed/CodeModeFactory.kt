/*
 * The code login form settings that follow from a code's remote configuration: the DNS list is
 * offered when the code has one, the user list when the configuration turns profiles on, and VPN
 * when the configuration switches it on.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.activities.CustomLoginActivity
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel

object CodeModeFactory {

    @JvmStatic
    fun fromRemoteConfig(config: RemoteConfigModel): CodeModeConfig = CodeModeConfig().apply {
        useDnsList = !config.dnsArray.isNullOrEmpty()
        hasUserList = CustomLoginActivity.isMultiProfileEnabled(config.multi_profile)
        hasVpn = config.isIs_vpn_on
    }
}
