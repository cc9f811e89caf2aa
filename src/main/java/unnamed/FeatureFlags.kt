/*
 * Switches of the app build, and the premium state. Premium is on only once a purchase has been
 * stored (PlayerPreferenceStore.isPurchasedSubscribed); nothing in the app grants it otherwise.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.MyApplication

object FeatureFlags {

    @JvmStatic
    val isLoginWithCodeEnabled = true

    @JvmStatic
    fun isPremiumActive(): Boolean = MyApplication.getInstance().prefManager.isPurchasedSubscribed

    /** The cloud account tile of the settings list is shown in this build. */
    @JvmStatic
    fun isAccountSwitchHidden(): Boolean = false

    /** The code login form with its option buttons (VPN, user list, DNS refresh) and QR panel. */
    @JvmStatic
    fun isNewLoginUi(): Boolean = true

    /** The configuration's legal message shows under the login form. */
    @JvmStatic
    fun isLegalMessageEnabled(): Boolean = true

    /** Profiles come from the configuration ("multi_profile"), not from a build switch. */
    @JvmStatic
    fun isMultiProfileEnabled(): Boolean = false
}
