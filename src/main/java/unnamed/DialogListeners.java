/*
 * Callbacks of the app's dialogs.
 */
package unnamed;

import android.app.Dialog;

import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;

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

    /** A question answered only by confirming. */
    public interface ConfirmListener {
        void onConfirm();
    }

    /** The multi-screen layout picked, as a FlowLayout layout type. */
    public interface LayoutSelectListener {
        void onLayoutSelected(int layoutType);
    }

    /** The live pickers: a category (group) chosen, then a channel of it. */
    public interface ChannelSelectListener {
        void onGroupSelected(String groupName);

        void onChannelSelected(LiveChannelWithEpgModel channel);
    }
}
