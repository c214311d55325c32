/*
 * Runs the verification step of account logout. On open it reads the stored phone, asks the view
 * model to send an SMS code and shows the number masked. The mGetCode observer closes the wait
 * dialog and starts a 60-second resend countdown, and tv_time sends the code again. The confirm
 * button sends the typed code with the user id. The mCheckCodeLogout observer, registered in
 * initData, then passes that code to LogoutConfirmActivity under the key "code", and onDestroy
 * cancels the countdown.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.privelor.exam.R
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.viewModel.LoginGetCodeViewModel
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_logout_get_code.*
import java.util.HashMap

class LogoutGetCodeActivity : BaseViewModelActivity<LoginGetCodeViewModel>() {

    /**
     * Counts 60 seconds in 1-second ticks. While it runs, tv_time is disabled and shows the whole
     * seconds left (59000 ms shows 59). onFinish enables it again for another request.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            tv_time.isEnabled = false
            tv_time.text = "重新获取（${millisUntilFinished / 1000}）"
            tv_time.setTextColor(resources.getColor(R.color.color_999999))
        }

        override fun onFinish() {
            tv_time.text = "获取验证码"
            tv_time.isEnabled = true
            tv_time.setTextColor(resources.getColor(R.color.color_BE1528))
        }

    }

    override fun layoutRes(): Int {
        return R.layout.activity_logout_get_code
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel.mGetCode.observe(
            this,
            Observer { entity ->
                WaitDialog.dismiss()
                ToastUtils.show(entity.msg)
                // The countdown starts for any status other than 0, null included. A status of 0
                // only shows the toast.
                if (entity.status != null && entity.status == 0) {
                } else {
                    countDownTimer.start()
                }
            })
        // The resend click below captures this value, so a resend uses the phone read here and
        // does not read it again.
        var mPhone = UserManager.instance.getPhone();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.show("手机号为空")
            tv_explain_content.text = "手机号为空"
        } else {
            viewModel.getCode(mPhone!!)
            WaitDialog.show(this, "发送中")
            tv_explain_content.text = "短信验证码已发送至${changPhoneNumber(mPhone)}\n" +
                    "请输入验证码已验证您的身份"
        }
        click(iv_left) {
            finish()
        }

        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Strip any spaces typed or pasted into the code field
                if (s.toString().contains(" ")) {
                    // Splitting on spaces and joining the pieces removes every space. The setText
                    // call fires this listener again, and that call stops because no space is
                    // left.
                    var split = s?.toString()?.split(" ")
                    var str = StringBuffer()
                    split?.forEach {
                        str.append(it)
                    }
                    et_code?.setText(str.toString())
                    // Puts the cursor back at the position where the edit began.
                    et_code?.setSelection(start)
                }
            }

        })
        click(tv_time) {
            if (mPhone != null)
                viewModel.getCode(mPhone)
            else
                ToastUtils.show("手机号不能为空")
        }
        click(btn_click_confirm) {
            // An empty code stops here with a toast and nothing is sent.
            if (TextUtils.isEmpty(et_code.text.toString())) {
                ToastUtils.show("验证码不能为空")
                return@click
            }
            var mCode = et_code.text.toString()
            var mUserId = UserManager.instance.getUserId()
            // If no user id is stored, the click does nothing.
            if (mUserId != null) {
                viewModel.checkCodeLogout(mUserId, mCode)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.mCheckCodeLogout.observe(this, Observer {
            ToastUtils.show(it.msg)
            // Any status other than 0, null included, opens the confirm screen and passes the code
            // that is still in et_code. Status 0 only shows the toast.
            if (it.status != null && it.status == 0) {
            } else {
                var mKeyValue = hashMapOf<String, String>()
                mKeyValue.put("code",et_code.text.toString())
                LogoutConfirmActivity.start(this@LogoutGetCodeActivity,mKeyValue)
            }
        })
    }

    companion object {
        /**
         * Copies each map entry into a string extra. A null map adds nothing, and a null context
         * starts nothing.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = hashMapOf()) {
            context?.startActivity(Intent(context, LogoutGetCodeActivity::class.java).apply {
                keyValue?.forEach {
                    putExtra(it.key, it.value)
                }
            })
        }
    }

    /**
     * Input longer than 10 characters keeps characters 0–2 and 7–10 with four stars between them,
     * so 13812345678 becomes 138****5678, and anything after the eleventh character is dropped.
     * Shorter input returns an empty string.
     */
    private fun changPhoneNumber(phoneNumber: String): String {
        var mPhoneNumber = StringBuffer()
        if (phoneNumber.length > 10) {
            mPhoneNumber.append(phoneNumber.substring(0, 3)).append(phoneNumber.substring(3, 7)
                .replace(phoneNumber.substring(3, 7), "****")).append(
                phoneNumber.substring(7, 11)
            )
            return mPhoneNumber.toString()
        }
        return mPhoneNumber.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending ticks so the timer callbacks stop changing tv_time after the screen is
        // destroyed.
        countDownTimer.cancel()
    }
}
