/*
 * Shows a consent prompt with linked license and privacy text and records the user's choice. Every
 * exit path saves a consent value through UtilMethods, marks the prompt as shown in the pref
 * manager, sets a result and finishes. Accept saves true and Decline saves false, both with
 * RESULT_OK. Back saves true with RESULT_CANCELED.
 */
package com.zalnotec.androidx.videoplayer.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.base.BaseActivity
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import com.dorvobex.rain.player.R

class MassiveSDKActivity : BaseActivity() {

    /**
     * Back stores consent as true but reports RESULT_CANCELED, so the caller can tell it apart
     * from either button.
     */
    override fun onBackPressedCompat() {
        saveConsent(true,this)
        MyApplication.getInstance().getPrefManager().setTocMassivePrivacyAccept(true)
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_massive_sdkactivity)

        val tvText = findViewById<TextView>(R.id.tvConsentText)
        val faqHref = getString(R.string.massive_faq_href)
        val licenseHref = getString(R.string.massive_license_href)
        val privacyHref = getString(R.string.privacy_policy_href)
        // The license and privacy links fill the consent string's format arguments, and
        // Html.fromHtml then turns its markup into styled, linked text.
        val consentTextHtml = getString(R.string.consent_text, licenseHref, privacyHref)

        // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the single-argument form.
        val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(consentTextHtml, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(consentTextHtml)
        }

        // LinkMovementMethod makes the links in the text clickable.
        tvText.movementMethod = LinkMovementMethod.getInstance()
        tvText.text = htmlText

        val btnAccept = findViewById<TextView>(R.id.btnAccept)
        val btnDecline = findViewById<TextView>(R.id.btnDecline)

        // Posted so Accept takes focus once the view is attached, giving D-pad users a default
        // choice.
        btnAccept.post { requestInitialFocus(btnAccept) }

        btnAccept.setOnClickListener {
            saveConsent(true,this)
            MyApplication.getInstance().getPrefManager().setTocMassivePrivacyAccept(true)
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }

        btnDecline.setOnClickListener {
            saveConsent(false,this)
            MyApplication.getInstance().getPrefManager().setTocMassivePrivacyAccept(true)
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    private fun requestInitialFocus(view: TextView) {
        view.requestFocus()
    }

    fun saveConsent(value: Boolean, context: Context) {
        UtilMethods.setMassiveConsent(context,value)
    }
}
