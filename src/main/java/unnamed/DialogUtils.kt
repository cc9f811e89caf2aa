/*
 * The app's dialogs: yes/no questions answered through the DialogListeners callbacks.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

object DialogUtils {

    /** Asks [message]; the callback closes the dialog. */
    @JvmStatic
    fun showConfirmDialog(context: Context, message: String?, callback: DialogListeners.DialogCallback) {
        showQuestion(context, message, { callback.onConfirm(it) }, { callback.onCancel(it) })
    }

    @JvmStatic
    fun showConfirmDialog(context: Context, message: String?, listener: DialogListeners.LogoutDialogListener) {
        showQuestion(context, message, { listener.onConfirm(it) }, { listener.onCancel(it) })
    }

    private fun showQuestion(context: Context, message: String?, onConfirm: (Dialog) -> Unit, onCancel: (Dialog) -> Unit) {
        val dialog = AlertDialog.Builder(context).setMessage(message).create()
        dialog.setButton(Dialog.BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> onConfirm(dialog) }
        dialog.setButton(Dialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> onCancel(dialog) }
        dialog.show()
    }
}
