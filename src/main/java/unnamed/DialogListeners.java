/*
 * Callbacks of the app's dialogs.
 */
package unnamed;

public class DialogListeners {

    public interface ExitListener {
        void onExit();

        void onRestart();
    }
}
