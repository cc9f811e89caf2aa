/*
 * Stand-in for the rewarded-ad service (an ad network is not rebuilt here). It never has an ad
 * loaded and never grants a reward, so a feature behind it stays locked and the screens take
 * their ordinary path.
 */
package standin;

import android.app.Activity;

public class RewardedAdGate {

    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad and reports a reward; with no ad nothing is shown and no reward follows. */
    public void show(Activity activity, Runnable onRewarded) {
    }
}
