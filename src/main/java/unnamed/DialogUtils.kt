/*
 * The app's dialogs: the exit question, yes/no confirmations (also answered through the
 * DialogListeners callbacks) and the "please wait" loader (one at a time).
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorvobex.rain.player.R
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.activities.DialogMessageActivity
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.RecordingScheduleModel
import com.zalnotec.androidx.videoplayer.views.FlowLayout
import android.widget.EditText
import android.text.InputType

object DialogUtils {

    /** The kind of a timed recording entry. */
    const val SCHEDULE_TYPE = "schedule"

    private var loader: Dialog? = null

    /** Records [url] from now for [minutes]: a timed recording that starts at once. */
    @JvmStatic
    fun scheduleRecording(activity: Activity, title: String, url: String, minutes: Int, connection: ConnectionInfoModel, type: String) {
        val now = System.currentTimeMillis()
        val schedule = RecordingScheduleModel()
        schedule.showName = title + "_" + DialogMessageActivity.createDateFormat().format(now) + ".mp4"
        schedule.startTime = now
        schedule.endTime = now + minutes * 60000L
        schedule.url = url
        schedule.recordpath = MyApplication.getInstance().prefManager.recordingStoragePath
        schedule.pkgname = activity.packageName
        schedule.status = activity.getString(R.string.recording_panding)
        AppHelper.addRecordingSchedule(activity, schedule, connection, type)
    }

    /**
     * Exit leaves the app, unless a listener takes it; a listener also gets a restart choice.
     */
    @JvmStatic
    fun showExitDialog(activity: Activity, listener: DialogListeners.ExitListener?) {
        val builder = AlertDialog.Builder(activity)
            .setMessage(R.string.exit_app_question)
            .setPositiveButton(R.string.exit) { _, _ -> listener?.onExit() ?: activity.finishAffinity() }
            .setNegativeButton(R.string.cancel, null)
        if (listener != null) builder.setNeutralButton(R.string.restart) { _, _ -> listener.onRestart() }
        builder.show()
    }

    @JvmStatic
    fun showConfirmDialog(context: Context, message: String?, onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.are_you_sure)
            .setMessage(message)
            .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    @JvmStatic
    fun showConfirmDialog(context: Context, message: String?, listener: DialogListeners.ConfirmListener) {
        showConfirmDialog(context, message) { listener.onConfirm() }
    }

    /** Asks [message]; the callback closes the dialog. */
    @JvmStatic
    fun showConfirmDialog(context: Context, message: String?, callback: DialogListeners.DialogCallback) {
        showQuestion(context, message, { callback.onConfirm(it) }, { callback.onCancel(it) })
    }

    @JvmStatic
    fun showConfirmDialog(context: Context, message: String?, listener: DialogListeners.LogoutDialogListener) {
        showQuestion(context, message, { listener.onConfirm(it) }, { listener.onCancel(it) })
    }

    /** A question with an icon, a title and the two button labels; each button's listener gets that button. */
    @JvmStatic
    fun showConfirmDialog(context: Context, icon: Int, title: String?, message: String?, yes: String?, no: String?,
                          onYes: android.view.View.OnClickListener, onNo: android.view.View.OnClickListener) {
        val dialog = AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message).create()
        dialog.setButton(Dialog.BUTTON_POSITIVE, yes) { _, which -> onYes.onClick(dialog.getButton(which)) }
        dialog.setButton(Dialog.BUTTON_NEGATIVE, no) { _, which -> onNo.onClick(dialog.getButton(which)) }
        dialog.show()
    }

    /** Asks whether to restart the app now ([message]); confirming restarts, cancelling leaves it for later. */
    @JvmStatic
    fun showRestartDialog(activity: Activity, listener: DialogListeners.LogoutDialogListener, message: String?) {
        showQuestion(activity, message, { listener.onConfirm(it) }, { listener.onCancel(it) })
    }

    private fun showQuestion(context: Context, message: String?, onConfirm: (Dialog) -> Unit, onCancel: (Dialog) -> Unit) {
        val dialog = AlertDialog.Builder(context).setMessage(message).create()
        dialog.setButton(Dialog.BUTTON_POSITIVE, context.getString(R.string.yes)) { _, _ -> onConfirm(dialog) }
        dialog.setButton(Dialog.BUTTON_NEGATIVE, context.getString(R.string.no)) { _, _ -> onCancel(dialog) }
        dialog.show()
    }

    @JvmStatic
    fun showLoader(activity: Activity, message: String?) {
        hideLoader()
        if (activity.isFinishing) return
        val row = LinearLayout(activity).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(activity))
            addView(TextView(activity).apply { text = message; setPadding(32, 0, 0, 0) })
        }
        loader = AlertDialog.Builder(activity).setView(row).setCancelable(false).show()
    }

    @JvmStatic
    fun hideLoader() {
        loader?.takeIf { it.isShowing }?.dismiss()
        loader = null
    }

    /** The loader under the name the device authorisation page uses. */
    @JvmStatic
    fun showProgressDialog(activity: Activity, message: String?) = showLoader(activity, message)

    @JvmStatic
    fun hideProgressDialog() = hideLoader()

    /**
     * Asks for the parental PIN (the parental control password of the settings). The right PIN
     * confirms; a wrong one leaves the dialog open with an error; cancel or back cancels.
     */
    @JvmStatic
    fun showParentalDialog(context: Context, callback: DialogListeners.ParentalCallback) {
        val pin = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            setHint(R.string.enter_parental_pin)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.parental_control)
            .setView(pin)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.setOnCancelListener { callback.onCancel(dialog) }
        dialog.setOnShowListener {
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener {
                if (pin.text.toString() == MyApplication.getInstance().prefManager.parentalControlPassword) {
                    dialog.dismiss()
                    callback.onConfirm(dialog)
                } else {
                    pin.error = context.getString(R.string.wrong_pin)
                }
            }
            dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener { dialog.cancel() }
        }
        dialog.show()
    }

    /** Offers the channel orders: by number (1), by name A-Z (3), by name Z-A (4). */
    @JvmStatic
    fun showSortDialog(context: Context, listener: DialogListeners.SortListener, sortKey: String?) {
        val types = intArrayOf(1, 3, 4)
        val current = types.indexOf(MyApplication.getInstance().prefManager.currentlyLiveTvSort)
        var dialog: Dialog? = null
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.sort_channels)
            .setSingleChoiceItems(R.array.live_sort_types, current) { _, which -> listener.onSortSelected(dialog, types[which]); dialog?.dismiss() }
            .show()
    }

    /** Offers the multi-screen layouts; the chosen one goes to [listener] as its FlowLayout type. */
    @JvmStatic
    fun showLayoutDialog(context: Context, listener: DialogListeners.LayoutSelectListener) {
        val types = intArrayOf(FlowLayout.LAYOUT_2, FlowLayout.LAYOUT_3A, FlowLayout.LAYOUT_3B,
            FlowLayout.LAYOUT_4A, FlowLayout.LAYOUT_4B, FlowLayout.LAYOUT_6)
        AlertDialog.Builder(context)
            .setTitle(R.string.multi_layout_title)
            .setItems(R.array.multi_layout_names) { _, which -> listener.onLayoutSelected(types[which]) }
            .show()
    }
}
