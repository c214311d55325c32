/*
 * Lets the user type a new password for the phone number in the launch intent, and submits it
 * together with the "code" extra. A text watcher on the password field removes spaces, shows the
 * clear icon when there is text, and enables the next button only once the trimmed text has at
 * least 6 characters. The eye icon switches the field between masked and plain text. In initData
 * the view model's mSetPassword result is observed: status 1 closes this screen and calls
 * ActivityManager.finishAllActivity, and any other status shows the returned message.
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
import androidx.lifecycle.Observer
import com.privelor.exam.R
import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.manager.ActivityManager
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.weight.xpopup.util.KeyboardUtils
import com.privelor.exam.ui.viewModel.LoginSetPasswordViewModel

class LoginSetNewPwdActivity : BaseViewModelActivity<LoginSetPasswordViewModel>() {
    companion object {
        /**
         * Each map entry becomes a string extra. This screen reads the keys "phone" and "code". A
         * null map adds no extras, and a null context launches nothing.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap<String, String>()) {
            val intent = Intent(context, LoginSetNewPwdActivity::class.java)
            keyValue?.let {
                for (key in keyValue.keys) {
                    intent.putExtra(key, keyValue[key])
                }
            }
            context?.startActivity(intent)
        }
    }

    /**
     * True while the password shows as plain text. Each eye tap flips it and swaps the icon and
     * the transformation method to match.
     */
    private var eyeOpen = false

    override fun initView(savedInstanceState: Bundle?) {
        // This registration goes with the ActivityManager.finishAllActivity call made in initData
        // after a successful set.
        ActivityManager.registerActivity(this)
        findViewById<TextView>(R.id.tv_login_register).text =
            "请为你的账号" + intent.getStringExtra("phone")
        findViewById<ImageView>(R.id.iv_clear).click {
            findViewById<EditText>(R.id.et_password).setText("")
        }
        findViewById<ImageView>(R.id.iv_close).click {
            onBackPressed()
        }
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // 去掉输入中的空格
                if (charSequence.toString().contains(" ")) {
                    // Splitting on spaces and joining the parts drops every space, so "ab c d"
                    // becomes "abcd". The cursor then goes to start, the offset where the edit
                    // began.
                    val strings = charSequence.toString().split(" ").toTypedArray()
                    val stringBuffer = StringBuffer()
                    for (string in strings) {
                        stringBuffer.append(string)
                    }
                    findViewById<EditText>(R.id.et_password)?.setText(stringBuffer.toString())
                    findViewById<EditText>(R.id.et_password)?.setSelection(start)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // INVISIBLE rather than GONE, so the clear icon keeps its place in the layout
                // while hidden.
                findViewById<ImageView>(R.id.iv_clear).visibility = if (findViewById<EditText>(R.id.et_password).text.toString().trim().length > 0) View.VISIBLE else View.INVISIBLE
                // Length is counted after trimming. "abc12" (5) leaves the button disabled with
                // the unclickable background, and "abc123" (6) enables it and swaps in the
                // clickable one.
                if (findViewById<EditText>(R.id.et_password).text.toString().trim().length >= 6) {
                    findViewById<Button>(R.id.button_next).setBackgroundResource(R.drawable.shape_login_clickable_new)
                    findViewById<Button>(R.id.button_next).isEnabled = true
                } else {
                    findViewById<Button>(R.id.button_next).setBackgroundResource(R.drawable.shape_login_unclickable_new)
                    findViewById<Button>(R.id.button_next).isEnabled = false
                }
            }
        })

        findViewById<ImageView>(R.id.iv_eye).click {
            // If the text is shown, this tap masks it with PasswordTransformationMethod. Otherwise
            // HideReturnsTransformationMethod shows it as plain text.
            if (eyeOpen) {
                findViewById<ImageView>(R.id.iv_eye).setImageResource(R.mipmap.aura_password_eye_close)
                findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
                eyeOpen = false
            } else {
                findViewById<ImageView>(R.id.iv_eye).setImageResource(R.mipmap.aura_password_eye_open)
                findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
                eyeOpen = true
            }
            val text = findViewById<EditText>(R.id.et_password).text
            // EditText text is an Editable, which is a Spannable, so after the switch the cursor
            // is put back at the end of the text.
            if (text is Spannable) {
                Selection.setSelection(text, text.length)
            }
        }

        findViewById<Button>(R.id.button_next).click { setPassword() }
        // The button starts disabled and only the watcher's 6-character check turns it on.
        findViewById<Button>(R.id.button_next).isEnabled = false
    }

    /**
     * The request goes out only when both the "phone" and "code" extras are present, with the
     * trimmed password. The soft keyboard is hidden either way.
     */
    private fun setPassword() {
        val phone = intent.getStringExtra("phone")
        if (phone != null) {
            val code = intent.getStringExtra("code")
            if (code != null) {
                viewModel.setPassword(phone, code, findViewById<EditText>(R.id.et_password).text.toString().trim())
            }
        }
        KeyboardUtils.hideSoftInput(window)
    }

    override fun initData(savedInstanceState: Bundle?) {
        //设置密码结果
        viewModel.mSetPassword.observe(this, Observer { entity: LoginGetCodeEntity ->
            if (entity.status == 1) {
                ToastUtils.show("设置成功")
                finish()
                // This screen is finished first, then the ActivityManager.finishAllActivity call
                // follows.
                ActivityManager.finishAllActivity()
            } else {
                ToastUtils.show(entity.msg)
            }
        })
    }

    override fun layoutRes(): Int {
        return R.layout.activity_set_new_password
    }
}
