/*
 * Whether leaving a screen would end the app's session: no other screen of the app lies behind it.
 */
package unnamed

import android.app.Activity

object SessionChecker {

    @JvmStatic
    fun hasActiveSession(activity: Activity): Boolean = activity.isTaskRoot
}
