/*
 * Drives a login screen where the user either requests a verification code for a phone number or
 * signs in through WeChat, and both paths first need the agreement checkbox to be ticked. initView
 * wires the views and gates each action through getCode or onWeChatLoginClicked. Either method
 * opens LoginAgreementDialog when the box is unticked, and the dialog calls back onGetCodeClick or
 * onWeChatLoginClick, which tick the box and retry. WeChat authorization reports through the
 * UMAuthListener callbacks: onComplete stores the profile in fields and calls weChatLogin, and the
 * mLogin observer then either finishes login or forwards those fields to BindPhoneActivity.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privelor.exam.R
import com.privelor.exam.manager.ActivityManager
import com.privelor.exam.manager.LoginSuccessManager
import com.privelor.exam.tool.simplifyspan.SimplifySpanBuild
import com.privelor.exam.tool.simplifyspan.customspan.CustomClickableSpan
import com.privelor.exam.tool.simplifyspan.other.OnClickableSpanListener
import com.privelor.exam.tool.simplifyspan.unit.SpecialClickableUnit
import com.privelor.exam.tool.simplifyspan.unit.SpecialTextUnit
import com.privelor.exam.ui.dialog.LoginAgreementDialog
import com.privelor.exam.ui.viewModel.LoginGetCodeViewModel
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.logger.Logger
import com.module.common.toast.ToastUtils
import com.module.common.weight.xpopup.XPopup
import com.module.common.weight.xpopup.util.KeyboardUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login_code.*

class LoginCodeActivity : BaseViewModelActivity<LoginGetCodeViewModel>(),
    LoginAgreementDialog.OnAgreeClickListener,
    OnClickableSpanListener, UMAuthListener {

    // Filled in onComplete from the WeChat profile map and read only by the bind-phone branch of
    // the mLogin observer; they stay null until an authorization completes.
    private var unique_id: String? = null
    private var nick_name: String? = null
    private var avater: String? = null

    override fun layoutRes() = R.layout.activity_login_code

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.mGetCode.observe(this) {
            ToastUtils.show(it.msg)
            // A response without a status only shows its message; status 1 opens code entry with
            // the trimmed phone number, and any other status does nothing more.
            val status = it.status ?: return@observe
            val map = hashMapOf("phone" to et_phone.text.toString().trim())
            when (status.toInt()) {
                1 -> LoginCodeInputActivity.start(this, map)
            }
        }
        viewModel.mLogin.observe(this) {
            // A failed request closes the wait dialog and shows its error. Status 1 finishes the
            // login; any other status sends the WeChat profile saved in onComplete to the bind-phone
            // screen.
            if (it.errorCode == "-1") {
                WaitDialog.dismiss()
                ToastUtils.show(it.errorMsg)
                return@observe
            }
            when (it.status) {
                1 -> {
                    LoginSuccessManager.loginSuccess(
                        it,
                        this,
                        sourceJson = "",
                        phone = it.userinfo?.phone!!,
                        vCode = "",
                    )
                }

                else -> {
                    WaitDialog.dismiss()
                    ToastUtils.show(it.msg)
                    val map = hashMapOf(
                        "unique_id" to unique_id!!,
                        "nick_name" to nick_name!!,
                        "avater" to avater!!,
                    )
                    BindPhoneActivity.start(this,map)
                }
            }
        }
    }

    companion object {
        /**
         * Each entry of keyValue is added to the intent as a string extra; mapValues is called
         * only for this side effect, and its returned map is dropped.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = hashMapOf()) {
            val intent = Intent(context, LoginCodeActivity::class.java)
            keyValue?.mapValues {
                intent.putExtra(it.key, it.value)
            }
            context?.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ActivityManager.registerActivity(this);
        // The sentence gets two clickable spans tagged 1 and 2 with this activity as listener, so
        // a tap reaches onClick, which passes the tag to enterWebActivity.
        textView.text = SimplifySpanBuild()
            .append("首次登录自动注册，且我已阅读并同意")
            .append(SpecialTextUnit("《用户协议》")
                .setClickableUnit(SpecialClickableUnit(textView, this).setTag(1))
                .setTextColor(ContextCompat.getColor(this, R.color.color_6585D8))
            )
            .append(SpecialTextUnit("《隐私政策》")
                .setClickableUnit(SpecialClickableUnit(textView, this).setTag(2))
                .setTextColor(ContextCompat.getColor(this, R.color.color_6585D8))
            )
            .build()

        tv_password_login.click {
            val map = hashMapOf("phone" to et_phone.text.toString().trim())
            LoginPasswordActivity.start(this, map)
        }

        iv_clear.click {
            et_phone.setText("")
        }
        iv_close.click {
            onBackPressed()
        }
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Strip any spaces typed or pasted into the phone number
                if (s.toString().contains(" ")) {
                    // Splitting on spaces and joining the parts removes every space, so "138 0013
                    // 8000" becomes "13800138000". The setText call fires this watcher again, but
                    // the new text has no spaces, so the branch runs once. The cursor goes back to
                    // start, the offset where the edit began.
                    val split = s.toString().split(" ")
                    val buffer = StringBuffer()
                    for (part in split) {
                        buffer.append(part)
                    }
                    et_phone?.setText(buffer.toString())
                    et_phone?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable) {
                iv_clear.visibility =
                    if (et_phone.text.toString().trim().isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // Only the trimmed length is checked, so any 11 characters enable the button;
                // shorter or longer input disables it and swaps its background.
                if (et_phone.text.toString().trim().length == 11) {
                    button.setBackgroundResource(R.drawable.shape_login_clickable_new)
                    button.isEnabled = true
                } else {
                    button.setBackgroundResource(R.drawable.shape_login_unclickable_new)
                    button.isEnabled = false
                }
            }
        })

        button.click {
            getCode()
        }
        // Disabled at first because the watcher has not run yet for the empty field.
        button.isEnabled = false

        iv_we_chat_login.click {
            onWeChatLoginClicked()
        }
    }

    private fun getCode() {
        if (!checkbox.isChecked) {
            // The last dialog argument is 1 on this path and 2 on the WeChat path.
            XPopup.Builder(this).asCustom(LoginAgreementDialog(this, this, 1)).show()
        } else {
            // The result comes back through the mGetCode observer in initData.
            KeyboardUtils.hideSoftInput(window)
            viewModel.getCode(et_phone.text.toString().trim())
        }
    }

    override fun onClick(tv: TextView?, clickableSpan: CustomClickableSpan?) {
        // The tag is cast to Int; initView sets only tags 1 and 2.
        enterWebActivity(clickableSpan?.tag as Int)
    }

    // Tag 2 opens the privacy policy page, and any other tag opens the user agreement page, each
    // with a matching title.
    private fun enterWebActivity(tag: Int) {
        val map = hashMapOf<String, String>()
        when (tag) {
            2 -> {
                map["webUrl"] = "https://portal.example/index.php/personal/exam_privacy_policy.html"
                map["title"] = "隐私政策"
            }
            else -> {
                map["webUrl"] = "https://portal.example/index.php/personal/exam_user_agreement.html"
                map["title"] = "用户协议"
            }
        }
        WebDetailsActivity.start(this, map)
    }

    /**
     * 微信登录
     */
    private fun onWeChatLoginClicked() {
        if (!checkbox.isChecked) {
            XPopup.Builder(this).asCustom(LoginAgreementDialog(this, this, 2)).show()
        } else {
            // The profile is requested with this activity as the listener, so the outcome arrives
            // in onStart, then onComplete, onError or onCancel.
            val config = UMShareConfig()
            config.isNeedAuthOnGetUserInfo(true)
            UMShareAPI.get(this).setShareConfig(config)
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this)
        }
    }

    /**
     * 获取验证码
     */
    override fun onGetCodeClick() {
        // The checkbox is ticked first so that getCode takes the request branch instead of opening
        // the dialog again.
        checkbox.isChecked = true
        getCode()
    }

    /**
     * 微信登录
     */
    override fun onWeChatLoginClick() {
        // As in onGetCodeClick, the box is ticked first so the WeChat request goes ahead instead
        // of reopening the dialog.
        checkbox.isChecked = true
        onWeChatLoginClicked()
    }

    override fun onStart(platform: SHARE_MEDIA) {
        // The wait dialog shown here is closed in onError, in onCancel, in the login request's error
        // callback or in the failure branches of mLogin.
        WaitDialog.show(this, "正在登录中…")
    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
        // These three keys are read from the returned profile map. The lambda handles only request
        // errors by closing the wait dialog and showing the message; a response goes to the mLogin
        // observer.
        unique_id = data["openid"]
        nick_name = data["name"]
        avater = data["iconurl"]
        viewModel.weChatLogin(unique_id!!) {
            Logger.e("请求错误-----$it")
            WaitDialog.dismiss()
            ToastUtils.show(it)
        }
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        ToastUtils.show("获取用户信息失败")
        WaitDialog.dismiss()
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        ToastUtils.show("取消登录")
        WaitDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded to the share API so it gets the activity result it needs to finish the
        // authorization that getPlatformInfo started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
