/*
 * Lets the user set a new password and sends it with the "phone" and "code" extras that the caller
 * put on the intent. The text watcher on the input strips spaces, shows the clear icon and enables
 * the submit button only when the trimmed text has at least 6 characters; the button starts
 * disabled at the end of initView. The eye icon switches between masked and plain text, and
 * eyeOpen tracks which one is showing. A result with status 1 closes this screen and every
 * activity registered with ActivityManager; any other result shows its message.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privelor.exam.R
import com.privelor.exam.manager.ActivityManager
import com.privelor.exam.ui.viewModel.LoginSetPasswordViewModel
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.weight.xpopup.util.KeyboardUtils

/**
 * description ：设置密码activity
 */
class CreateAuraAccountActivity : BaseViewModelActivity<LoginSetPasswordViewModel>() {

    companion object {
        /**
         * Copies each map entry into the intent as a string extra, which is how setPassword later
         * finds "phone" and "code". A null context starts nothing and returns null, and a null map
         * adds no extras.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) =
            context?.startActivity(Intent(context, CreateAuraAccountActivity::class.java).apply {
                keyValue?.forEach {
                    putExtra(it.key, it.value)
                }
            })
    }

    override fun layoutRes(): Int {
        return R.layout.activity_create_aura_account
    }

    /**
     * True while the password shows as plain text; the eye click handler flips it together with
     * the icon and the transformation method.
     */
    private var eyeOpen = false

    override fun initView(savedInstanceState: Bundle?) {
        // Registering here lets finishAllActivity in the success branch close this screen as well.
        ActivityManager.registerActivity(this)
        // Leaves without setting a password, hiding the keyboard first so it does not stay open
        // after finish.
        findViewById<TextView>(R.id.tv_not_set).click {
            KeyboardUtils.hideSoftInput(window)
            finish()
        }
        findViewById<ImageView>(R.id.iv_clear).click {
            findViewById<EditText>(R.id.et_password).setText("")
        }
        findViewById<ImageView>(R.id.iv_close).click {
            onBackPressed()
        }
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            // Strips every space, including pasted ones. The setText below fires this watcher
            // again, but the new text has no spaces, so that pass does nothing. Example: typing a
            // space after "abc" gives "abc " with start = 3, which becomes "abc" with the cursor at 3.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (charSequence.toString().contains(" ")) {
                    val strs = charSequence.toString().split(" ").toTypedArray()
                    val str: StringBuffer = StringBuffer()
                    for (i in strs.indices) {
                        str.append(strs[i])
                    }
                    findViewById<EditText>(R.id.et_password)?.setText(str.toString())
                    findViewById<EditText>(R.id.et_password)?.setSelection(start)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // The clear icon shows only for non-blank text; INVISIBLE keeps its space in the
                // layout, so the row does not shift.
                findViewById<ImageView>(R.id.iv_clear).visibility =
                    if (findViewById<EditText>(R.id.et_password).text.toString()
                            .trim().isNotEmpty()
                    ) View.VISIBLE else View.INVISIBLE
                // Counts the trimmed length, so "12345" keeps the button disabled and "123456"
                // enables it; spaces are already removed by onTextChanged.
                if (findViewById<EditText>(R.id.et_password).text.toString()
                        .trim().length >= 6
                ) {
                    findViewById<Button>(R.id.button).setBackgroundResource(R.drawable.shape_login_clickable_new)
                    findViewById<Button>(R.id.button).isEnabled = true
                } else {
                    findViewById<Button>(R.id.button).setBackgroundResource(R.drawable.shape_login_unclickable_new)
                    findViewById<Button>(R.id.button).isEnabled = false
                }

            }
        })

        findViewById<ImageView>(R.id.iv_eye).click {
            if (eyeOpen) {
                findViewById<ImageView>(R.id.iv_eye).setImageResource(R.mipmap.aura_password_eye_close)
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    PasswordTransformationMethod
                        .getInstance()
                eyeOpen = false
            } else {
                findViewById<ImageView>(R.id.iv_eye).setImageResource(R.mipmap.aura_password_eye_open)
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    HideReturnsTransformationMethod
                        .getInstance()
                eyeOpen = true
            }
            //保持光标的位置
            val spanText = findViewById<EditText>(R.id.et_password).text
            // Switching the transformation method can move the cursor, so it is put after the last
            // character, e.g. index 8 for an 8-character password; the Spannable check guards the
            // cast Selection needs.
            if (spanText is Spannable) Selection.setSelection(spanText, spanText.length)
        }

        findViewById<Button>(R.id.button).click {
            //设置密码
            setPassword()
        }
        // Disabled until afterTextChanged sees at least 6 characters, so an empty password cannot
        // be sent.
        findViewById<Button>(R.id.button).isEnabled = false
    }

    private fun setPassword() {
        // The request is sent only when both extras are present; if either is missing nothing is
        // sent, but the keyboard is still hidden.
        intent.getStringExtra("phone")?.let { phone ->
            intent.getStringExtra("code")?.let { code ->
                viewModel.setPassword(
                    phone,
                    code,
                    findViewById<EditText>(R.id.et_password).text.toString().trim()
                )
            }
        }

        KeyboardUtils.hideSoftInput(window)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Status 1 counts as success; finish closes this screen and finishAllActivity then closes
        // the rest of the registered flow.
        viewModel.mSetPassword.observe(this) {
            if (it.status == 1) {
                ToastUtils.show("设置成功")
                finish()
                ActivityManager.finishAllActivity()
            } else {
                ToastUtils.show(it.msg)
            }
        }
    }
}
