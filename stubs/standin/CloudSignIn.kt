/*
 * Stand-in for the cloud account's sign-in and registration screens (a sign-in service, not
 * rebuilt): asks for e-mail and password, signs in through the cloud client's stand-in and stores
 * the account as the app's signed-in cloud user, as the real screens would.
 */
package standin

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.dorvobex.rain.player.R
import com.quavetia.networking.retrofit.PSCloudApiCallback
import com.quavetia.networking.retrofit.PSCloudApiRepository
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.database.AppDatabase
import com.zalnotec.androidx.videoplayer.models.PUserModel
import unnamed.Session
import unnamed.ToastUtils

object CloudSignIn {

    /** [register] makes the account first; [onSignedIn] runs once the user is stored. */
    @JvmStatic
    fun show(activity: Activity, register: Boolean, onSignedIn: () -> Unit) {
        val form = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 24, 48, 0) }
        val email = EditText(activity).apply { setHint(R.string.email); form.addView(this) }
        val password = EditText(activity).apply {
            setHint(R.string.password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            form.addView(this)
        }
        AlertDialog.Builder(activity)
            .setTitle(if (register) R.string.register else R.string.sign_in)
            .setView(form)
            .setPositiveButton(R.string.ok) { _, _ ->
                val mail = email.text.toString().trim()
                val pass = password.text.toString()
                PSCloudApiRepository.getInstance().callSignIn(mail, pass, register, object : PSCloudApiCallback {
                    override fun onSdkError(t: Throwable) = ToastUtils.showToast(activity, t.message.orEmpty())

                    override fun onSdkResponse(response: Any) {
                        val (user, token) = response as Pair<*, *>
                        Session.setAccessToken(token as String)
                        MyApplication.getInstance().prefManager.loginUserEmail = mail
                        MyApplication.getInstance().prefManager.loginUserPassword = pass
                        Thread {
                            AppDatabase.getInstance(activity).pUserDao().insertUser(user as PUserModel)
                            activity.runOnUiThread { onSignedIn() }
                        }.start()
                    }
                })
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
