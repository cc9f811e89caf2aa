/*
 * The code entry of the code login: the user types the app code of a provider; its configuration
 * comes from the code server (DnsRepository), and DnsCodeLoginFragment opens with the code, the
 * code's DNS list and its form settings (CodeModeFactory). An unknown or inactive code is
 * refused with a message.
 */
package com.zalnotec.androidx.videoplayer.fragments.logins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvobex.rain.player.R
import com.google.gson.Gson
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.activities.CustomLoginActivity
import unnamed.CodeModeFactory
import unnamed.DnsRepository

class LoginWithUniversalCodeFragment : Fragment() {

    companion object {
        private const val ARG_CODE = "code"
        private const val ARG_MESSAGE = "message"

        /** [code] fills the field; [message] shows under it (both may be empty). */
        @JvmStatic
        fun newInstance(code: String, message: String) = LoginWithUniversalCodeFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CODE, code)
                putString(ARG_MESSAGE, message)
            }
        }
    }

    private lateinit var etCode: EditText
    private lateinit var txtMessage: TextView
    private lateinit var btnSubmit: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_universal_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etCode = view.findViewById(R.id.et_code)
        txtMessage = view.findViewById(R.id.txt_code_message)
        btnSubmit = view.findViewById(R.id.btn_submit_code)
        etCode.setText(arguments?.getString(ARG_CODE).orEmpty())
        txtMessage.text = arguments?.getString(ARG_MESSAGE).orEmpty()
        btnSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        val code = etCode.text.toString().trim()
        if (code.isEmpty()) {
            txtMessage.setText(R.string.enter_your_code)
            return
        }
        btnSubmit.isEnabled = false
        txtMessage.setText(R.string.please_wait)
        DnsRepository.loadDnsList(requireActivity() as CustomLoginActivity, code) { list ->
            if (view == null) return@loadDnsList
            btnSubmit.isEnabled = true
            val config = MyApplication.getRemoteConfig()
            if (list == null || config == null) {
                txtMessage.setText(R.string.str_error_invalid_code)
                return@loadDnsList
            }
            val gson = Gson()
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, DnsCodeLoginFragment.newInstance(code, gson.toJson(list),
                    "OneStream".equals(config.app_mode, true), gson.toJson(CodeModeFactory.fromRemoteConfig(config))))
                .addToBackStack(null)
                .commit()
        }
    }
}
