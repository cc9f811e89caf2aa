/*
 * The cloud account's password questions: the password change (current and new password) and
 * the password that confirms deleting the account. OK hands the typed text to the listener when
 * no field is empty.
 */
package unnamed

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.dorvobex.rain.player.R

/**
 * Builds one password field per hint, in the hints' order, and on OK passes the typed texts in
 * that same order, so callers index the list by hint position.
 */
private fun askPasswords(activity: Activity, title: Int, hints: List<Int>, onOk: (List<String>) -> Unit) {
    // The padding values are pixels, not dp.
    val form = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 24, 48, 0) }
    val fields = hints.map { hint ->
        EditText(activity).apply {
            setHint(hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            form.addView(this)
        }
    }
    AlertDialog.Builder(activity)
        .setTitle(title)
        .setView(form)
        .setPositiveButton(R.string.ok) { _, _ ->
            val values = fields.map { it.text.toString() }
            // Any empty field means no callback at all, yet the OK button still closes the dialog,
            // so the typed text is dropped; a field holding only spaces is not empty and is passed
            // on.
            if (values.none { it.isEmpty() }) onOk(values)
        }
        .setNegativeButton(R.string.cancel, null)
        .show()
}

class ChangePasswordDialog {

    class Builder {
        /**
         * Null until setListener is called; show() without it closes on OK with no effect.
         */
        private var listener: ((String, String) -> Unit)? = null

        fun setListener(listener: (currentPassword: String, newPassword: String) -> Unit) = apply { this.listener = listener }

        fun show(activity: Activity) {
            askPasswords(activity, R.string.change_password, listOf(R.string.current_password, R.string.new_password)) {
                // Index 0 is the current password and 1 the new one, matching the order of the
                // hint list above.
                listener?.invoke(it[0], it[1])
            }
        }
    }
}

class PasswordDialog {

    class Builder {
        private var listener: ((String) -> Unit)? = null

        fun setListener(listener: (password: String) -> Unit) = apply { this.listener = listener }

        fun show(activity: Activity) {
            askPasswords(activity, R.string.delete_account, listOf(R.string.password)) { listener?.invoke(it[0]) }
        }
    }
}
