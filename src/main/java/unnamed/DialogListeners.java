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

    /** A yes/no question: confirm or cancel, each given the dialog to close. */
    public interface DialogCallback {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /** The logout and switch-profile questions. */
    public interface LogoutDialogListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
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
