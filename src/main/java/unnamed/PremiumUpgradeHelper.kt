/*
 * The premium upgrade prompt, whose Upgrade button opens the upgrade settings page.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.dorvobex.rain.player.R
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity

object PremiumUpgradeHelper {

    /** The settings page tag of the premium upgrade. */
    private const val UPGRADE_TAG = 20

    @JvmStatic
    fun showUpgrade(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.premium_feature)
            .setPositiveButton(R.string.upgrade) { _, _ ->
                activity.startActivity(Intent(activity, SettingsFragmentActivity::class.java)
                    .putExtra("req_name", RequestNames.UPGRADE_PREMIUM).putExtra("req_tag", UPGRADE_TAG))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
