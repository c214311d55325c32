/*
 * Drives the SMS-code step of phone login: the phone number arrives as an intent extra, is shown
 * in the hint and reused for resending and for logging in. Once six digits are typed,
 * LoginViewModel.login is called and a wait dialog covers the screen until the mLogin observer
 * reacts. A shared 60-second CountDownTimer locks the resend button. It starts as soon as the
 * screen opens, restarts after a resend reply with nonzero status, and is cancelled in onDestroy.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import com.privelor.exam.R
import com.privelor.exam.manager.ActivityManager
import com.privelor.exam.manager.LoginSuccessManager
import com.privelor.exam.ui.viewModel.LoginViewModel
import com.privelor.exam.view.CustomSmsCodeInputLayout
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.util.AppUtil
import com.module.common.weight.xpopup.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_login_code_input.*

/**
 * describe : 输入验证码页面
 */
class LoginCodeInputActivity : BaseViewModelActivity<LoginViewModel>() {
    companion object {
        /**
         * Each map entry becomes a string extra, and this screen reads back the "phone" key. A
         * null context starts nothing, and a null map sends no extras.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            context?.startActivity(Intent(context, LoginCodeInputActivity::class.java).apply {
                keyValue?.forEach {
                    putExtra(it.key, it.value)
                }
            }) }
    }

    override fun layoutRes(): Int = R.layout.activity_login_code_input

    override fun initView(savedInstanceState: Bundle?) {
        ActivityManager.registerActivity(this)
        iv_close.click { onBackPressed() }
        intent.getStringExtra("phone")?.apply {
            tv_code_hint.text = "已发送至$this"
        }
        btn_get_code.click {
            // Resend reuses the phone extra; if that extra is absent, the click does nothing.
            intent.getStringExtra("phone")?.apply { viewModel.getCode(this) }
        }
        ll_sms_input.run {
            setTopTipVisible(false)
            setCurrentCenterLineVisible(false)
            setBottomSmsTvVisible(false)
            setShowInputNum(CustomSmsCodeInputLayout.InputLineNum.SIX)
            setCurrentIndexLineColor(this.resources.getColor(R.color.color_DDDDDD))
            // The numeric password variation masks each digit as it is typed.
            this.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD) //输入类型.数字，密码
            showSoftInput()
        }
        val deviceid = AppUtil.getIMEIDeviceId(this)
        ll_sms_input.setOnInputListener(object : CustomSmsCodeInputLayout.OnInputListener {
            // Runs once all six boxes are filled. The literal "2" and the empty strings are passed
            // as they stand, with the device id read once in initView.
            override fun onSuccess(code: String) {
                intent.getStringExtra("phone")?.apply {
                    viewModel.login(this, "", code, "2","", deviceid)
                    KeyboardUtils.hideSoftInput(window)
                    WaitDialog.show(this@LoginCodeInputActivity, "正在登录中…")
                }
            }
            override fun onInput() {}
        })
        // Disabling the button and starting the timer here blocks resending for the first 60
        // seconds after the screen opens.
        btn_get_code.isEnabled = false
        countDownTimer.start()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.run {
            mLogin.observe(this@LoginCodeInputActivity) {
                // errorCode "-1" is checked before status. Only status 1 hands the result, phone
                // and entered code to LoginSuccessManager; any other status dismisses the dialog
                // and shows the server message.
                if (it.errorCode == "-1") {
                    WaitDialog.dismiss()
                    ToastUtils.show(it.errorMsg)
                } else {
                    if (it.status == 1) LoginSuccessManager.loginSuccess(
                        it, this@LoginCodeInputActivity, "",
                        intent.getStringExtra("phone")!!, ll_sms_input.getPhoneCode()
                    )
                    else {
                        WaitDialog.dismiss()
                        ToastUtils.show(it.msg)
                    }
                }
            }
            mGetCode.observe(this@LoginCodeInputActivity) {
                ToastUtils.show(it.msg)
                // A nonzero status restarts the 60-second lock, while status 0 leaves the button
                // enabled for another try.
                if (it.status != 0) countDownTimer.start()
            }
        }
    }


    // Runs 60000 ms with 1000 ms ticks, and the label uses integer division, so 42500 ms left
    // shows 42 seconds.
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            btn_get_code.isEnabled = false
            btn_get_code.text = "重新获取${millisUntilFinished / 1000}秒"
            btn_get_code.setTextColor(resources.getColor(R.color.color_999999))
            btn_get_code.setBackgroundResource(R.drawable.shape_login_code_unclickable_new);
        }

        override fun onFinish() {
            btn_get_code.text = "重新获取"
            btn_get_code.isEnabled = true
            btn_get_code.setTextColor(resources.getColor(R.color.color_FF3737))
            btn_get_code.setBackgroundResource(R.drawable.shape_login_code_clickable_new);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks or onFinish from touching this activity's views after it is
        // destroyed.
        countDownTimer.cancel()
    }
}
