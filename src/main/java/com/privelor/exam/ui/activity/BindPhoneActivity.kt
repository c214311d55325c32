/*
 * Binds a phone number to the account whose unique_id, nick_name and avater extras were passed in
 * through start. The user enters an 11-character number and requests an SMS code, which starts a
 * 60-second countdown on the code button. The bind button is enabled only while the code field
 * holds exactly six characters. Binding sends the id, phone, code, nickname, avatar and device
 * IMEI to the view model. initData observes the login result: status 1 goes to
 * LoginSuccessManager, and anything else shows the message.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.privelor.exam.R
import com.privelor.exam.manager.ActivityManager
import com.privelor.exam.manager.LoginSuccessManager
import com.privelor.exam.ui.viewModel.LoginViewModel
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.util.AppUtil
import com.module.common.weight.xpopup.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_bind_phone_test.*

class BindPhoneActivity : BaseViewModelActivity<LoginViewModel>() {
    // These three fields are set only from extras in initView and stay null if an extra is
    // missing.
    private var unique_id: String? = null
    private var nick_name: String? = null
    private var avatar: String? = null
    override fun initView(savedInstanceState: Bundle?) {
        intent.getStringExtra("unique_id")?.let { unique_id = it }
        intent.getStringExtra("nick_name")?.let { nick_name = it }
        // The extra is read under the key "avater", so callers of start must use that spelling for
        // the avatar to arrive.
        intent.getStringExtra("avater")?.let { avatar = it }
        // Read once during setup and sent later with the bind request.
        val imei = AppUtil.getIMEIDeviceId(this)
        ActivityManager.registerActivity(this)

        //关闭按钮
        iv_close.click {
            this.onBackPressed()
        }
        //清空button
        iv_clear.click {
            et_phone.setText("")
        }
        //  手机号码文本输入框监听事件
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimmed text decides visibility, so input of only spaces keeps the clear icon
                // hidden, and INVISIBLE keeps its layout space.
                iv_clear?.visibility =
                    if (et_phone?.text.toString().trim().isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        //  验证码文本输入框监听事件
        et_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only the trimmed length is checked, not whether it is digits: "12345 " trims to
                // 5 characters and disables the button, while any six characters enable it.
                if (et_code?.text.toString().trim().length == 6) {
                    button_bind?.setBackgroundResource(R.drawable.shape_login_clickable_new)
                    button_bind?.isEnabled = true
                } else {
                    button_bind?.setBackgroundResource(R.drawable.shape_login_unclickable_new)
                    button_bind?.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
        //  获取验证码
        btn_get_code.click {
            // The phone check covers only the trimmed length of 11. The countdown starts right
            // after the request, without waiting for the reply.
            if (et_phone?.text.toString().trim().isEmpty()) {
                ToastUtils.show("手机号不能为空")
            } else if (et_phone?.text.toString().trim().length != 11) {
                ToastUtils.show("请输入正确手机号")
            } else {
                viewModel.getCode(et_phone?.text.toString().trim())
                countDownTimer.start()
            }
        }
        //  绑定
        button_bind.click {
            // The bind button is enabled by the code field alone, so the phone length is checked
            // again here. The code only needs to be non-empty.
            if (et_phone?.text.toString().trim().length != 11) {
                ToastUtils.show("请输入正确手机号")
            } else if (et_code?.text.toString().trim().isEmpty()) {
                ToastUtils.show("验证码不能为空")
            } else {
                // All three extras must be present, because each is unwrapped with !! and throws
                // if it is null.
                viewModel.bindPhone(
                    unique_id!!,
                    et_phone?.text.toString().trim(),
                    et_code?.text.toString().trim(), nick_name!!, avatar!!, imei
                )
                KeyboardUtils.hideSoftInput(this.window)//一键关闭软件盘
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.mLogin.observe(this) {
            // On success, the phone number is read again from the field and passed on. The other
            // two string arguments are empty.
            if (it.status == 1) {
                LoginSuccessManager.loginSuccess(
                    it,
                    this,
                    "",
                    et_phone?.text.toString().trim(),
                    ""
                )
            } else {
                // On failure, any WaitDialog is closed and the server's msg is shown.
                WaitDialog.dismiss()
                ToastUtils.show(it.msg)
            }
        }
        viewModel.mGetCode.observe(this) {
            ToastUtils.show(it.msg)
            // Any status other than 0 starts the 60 s countdown again, on top of the start made
            // when the code was requested; status 0 (no code sent) ends it at once.
            if (it.status != 0) countDownTimer.start() else countDownTimer.run { cancel(); onFinish() }
        }
    }

    override fun layoutRes(): Int = R.layout.activity_bind_phone_test
    /**
     * 短信验证码倒计时
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(1000 * 60, 1000) {
        /**
         * 计时过程中显示
         * @param millisUntilFinished
         */
        override fun onTick(millisUntilFinished: Long) {
            btn_get_code.isEnabled = false
            btn_get_code.text = "重新获取${millisUntilFinished / 1000}秒"
            btn_get_code.setTextColor(this@BindPhoneActivity.resources.getColor(R.color.color_999999))
            btn_get_code.setBackgroundResource(R.drawable.shape_login_code_unclickable_new)
        }

        // This restores the clickable look. The mGetCode observer also calls it directly after
        // cancel.
        override fun onFinish() {
            btn_get_code.text = "重新获取"
            btn_get_code.isEnabled = true
            btn_get_code.setTextColor(this@BindPhoneActivity.resources.getColor(R.color.color_FF3737))
            btn_get_code.setBackgroundResource(R.drawable.shape_login_code_clickable_new)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from touching the button after the activity is gone.
        this.countDownTimer.cancel()
    }


    companion object {

        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            val intent = Intent(context, BindPhoneActivity::class.java)
            // Each map entry becomes a String extra, and a null map adds none.
            keyValue?.mapValues { intent.putExtra(it.key, it.value) }
            context?.startActivity(intent)
        }
    }
}
