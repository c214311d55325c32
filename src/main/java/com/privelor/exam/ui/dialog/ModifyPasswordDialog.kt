/*
 * Shows a bottom popup where the user enters a phone number, a verification code and a new
 * password twice, then passes them to the listener. onShow wires everything: four watchers strip
 * spaces as they are typed, the get-code button needs a phone number before calling
 * onGetCodeClick, and the OK button checks every field before calling onPasswordOKClick. A
 * 60-second CountDownTimer, started by countdownTime and cancelled by dismiss, locks and relabels
 * the get-code button while it runs.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.privelor.exam.R
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.weight.xpopup.core.BottomPopupView

/**
 * onMClick is nullable and public, and every callback goes through ?., so with no listener the
 * buttons still validate but forward nothing.
 */
class ModifyPasswordDialog(context: Context, var onMClick: OnClickListener?) :
    BottomPopupView(context) {

    override fun onShow() {
        findViewById<ImageView>(R.id.iv_cancel).click {
            dismiss()
        }

        // Strips spaces from the phone field as they are entered; the code, password and confirm
        // fields below get identical watchers.
        findViewById<AppCompatEditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) {
                    // Splitting on a single space and joining the pieces drops every space, e.g.
                    // "138 0013 8000" becomes "13800138000".
                    val list = s.toString().split(" ")
                    val buffer = StringBuffer()
                    for (item in list) {
                        buffer.append(item)
                    }
                    // setText fires onTextChanged again, but the new text has no spaces, so that
                    // second pass does nothing and the cycle ends.
                    findViewById<AppCompatEditText>(R.id.et_phone)?.setText(buffer.toString())
                    // Puts the cursor back where the edit began: typing a space after "138" gives
                    // start 3, the text becomes "138" and the cursor sits at 3.
                    findViewById<AppCompatEditText>(R.id.et_phone)?.setSelection(start)
                }
            }

            override fun afterTextChanged(editable: Editable) {


            }
        })
        findViewById<AppCompatEditText>(R.id.et_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) {
                    val list = s.toString().split(" ")
                    val buffer = StringBuffer()
                    for (item in list) {
                        buffer.append(item)
                    }
                    findViewById<AppCompatEditText>(R.id.et_code)?.setText(buffer.toString())
                    findViewById<AppCompatEditText>(R.id.et_code)?.setSelection(start)
                }
            }

            override fun afterTextChanged(editable: Editable) {


            }
        })

        findViewById<AppCompatEditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) {
                    val list = s.toString().split(" ")
                    val buffer = StringBuffer()
                    for (item in list) {
                        buffer.append(item)
                    }
                    findViewById<AppCompatEditText>(R.id.et_password)?.setText(buffer.toString())
                    findViewById<AppCompatEditText>(R.id.et_password)?.setSelection(start)
                }
            }

            override fun afterTextChanged(editable: Editable) {


            }
        })
        findViewById<AppCompatEditText>(R.id.et_confirm_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) {
                    val list = s.toString().split(" ")
                    val buffer = StringBuffer()
                    for (item in list) {
                        buffer.append(item)
                    }
                    findViewById<AppCompatEditText>(R.id.et_confirm_password)?.setText(buffer.toString())
                    findViewById<AppCompatEditText>(R.id.et_confirm_password)?.setSelection(start)
                }
            }

            override fun afterTextChanged(editable: Editable) {


            }
        })

        // Asks for a code only if the trimmed phone is non-empty, yet the untrimmed text is what
        // reaches onGetCodeClick. The button is not locked here; the countdown waits for
        // countdownTime.
        findViewById<Button>(R.id.button_get_code).click {
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_phone).text.toString().trim())) {
                ToastUtils.show("手机号不能为空")
                return@click
            }
            onMClick?.onGetCodeClick(findViewById<AppCompatEditText>(R.id.et_phone).text.toString())
        }

        // Checks run in the order phone, code, both passwords, then equality. The first failure
        // shows a toast and stops, so only filled-in, matching input reaches onPasswordOKClick.
        findViewById<TextView>(R.id.tv_ok).click {
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_phone).text.toString().trim())) {
                ToastUtils.show("手机号不能为空")
                return@click
            }
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_code).text.toString().trim())) {
                ToastUtils.show("验证码不能为空")
                return@click
            }
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_password).text.toString().trim()) || TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_confirm_password).text.toString().trim())) {
                ToastUtils.show("密码不能为空")
                return@click
            }
            // The comparison uses trimmed text; since the watchers already remove spaces, trimming
            // only affects other leading or trailing whitespace such as tabs or newlines.
            if (findViewById<AppCompatEditText>(R.id.et_password).text.toString().trim() != findViewById<AppCompatEditText>(R.id.et_confirm_password).text.toString().trim()) {
                ToastUtils.show("两次密码不一致")
                return@click
            }
            // The untrimmed values are forwarded, and both passwords are passed even though they
            // match by this point.
            onMClick?.onPasswordOKClick(
                findViewById<AppCompatEditText>(R.id.et_phone).text.toString(),
                findViewById<AppCompatEditText>(R.id.et_code).text.toString(),
                findViewById<AppCompatEditText>(R.id.et_password).text.toString(),
                findViewById<AppCompatEditText>(R.id.et_confirm_password).text.toString()
            )
        }

        super.onShow()
    }

    /**
     * Cancelling the timer first stops onTick and onFinish from changing the button after the
     * popup closes.
     */
    override fun dismiss() {
        countDownTimer?.cancel()
        super.dismiss()
    }

    /**
     * Nothing in this class starts the countdown; it runs only when countdownTime is called,
     * typically by the host once a code has been requested.
     */
    fun countdownTime() {
        countDownTimer?.start()
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms. Each tick keeps the button disabled with the
     * grey colour and unclickable background, and onFinish restores the clickable look.
     */
    private val countDownTimer: CountDownTimer? = object : CountDownTimer(60000, 1000) {
        //1000ms运行一次
        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.button_get_code).isEnabled = false
            // Shows whole seconds left by integer division, so 59400 ms displays 59.
            findViewById<Button>(R.id.button_get_code).text = "重新获取${millisUntilFinished / 1000}秒"
            findViewById<Button>(R.id.button_get_code).setTextColor(resources.getColor(com.privelor.exam.R.color.color_999999))
            findViewById<Button>(R.id.button_get_code).setBackgroundResource(com.privelor.exam.R.drawable.shape_login_code_unclickable_new)
        }

        // Re-enables the button so a new code can be requested.
        override fun onFinish() {
            findViewById<Button>(R.id.button_get_code).text = "重新获取"
            findViewById<Button>(R.id.button_get_code).isEnabled = true
            findViewById<Button>(R.id.button_get_code).setTextColor(resources.getColor(com.privelor.exam.R.color.color_FF3737))
            findViewById<Button>(R.id.button_get_code).setBackgroundResource(com.privelor.exam.R.drawable.shape_login_code_clickable_new)
        }
    }

    /**
     * Callbacks the host implements; onPasswordOKClick receives the password and its confirmation
     * exactly as entered.
     */
    interface OnClickListener {
        fun onGetCodeClick(phone: String)
        fun onPasswordOKClick(phone: String, code: String, password: String, password1: String)
    }

    /**
     * Attaches the same space-stripping watcher to any given EditText, writing back to that
     * EditText instead of looking it up by id.
     */
    fun filter(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) {
                    val list = s.toString().split(" ")
                    val buffer = StringBuffer()
                    for (item in list) {
                        buffer.append(item)
                    }
                    editText.setText(buffer.toString())
                    editText.setSelection(start)
                }
            }

            override fun afterTextChanged(editable: Editable) {


            }
        })
    }

    /**
     * Layout resource for the popup content; it must contain every view id this class looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_modify_password
    }
}
