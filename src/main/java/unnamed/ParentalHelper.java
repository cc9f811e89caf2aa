/*
 * Runs an action at once, or after the parental PIN when the channel asks for it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

public class ParentalHelper {

    public static void checkAndRun(Activity activity, boolean askPin, String category, Runnable action) {
        if (!askPin) {
            action.run();
            return;
        }
        DialogUtils.showParentalDialog(activity, new DialogListeners.ParentalCallback() {
            @Override
            public void onCancel(Dialog dialog) {
            }

            @Override
            public void onConfirm(Dialog dialog) {
                action.run();
            }
        });
    }
}
