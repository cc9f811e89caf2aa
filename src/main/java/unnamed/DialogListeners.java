/*
 * Callbacks of the app's dialogs.
 */
package unnamed;

import android.app.Dialog;

public class DialogListeners {

    public interface ExitListener {
        void onExit();

        void onRestart();
    }

    /** The PIN dialog: the right PIN confirms, dismissing cancels. */
    public interface ParentalCallback {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    public interface SortListener {
        void onSortSelected(Dialog dialog, int sortType);
    }
}
