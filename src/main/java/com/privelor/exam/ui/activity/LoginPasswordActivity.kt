/*
 * Runs a phone-and-password login screen that can also sign in through WeChat. Watchers on both
 * fields strip spaces as they are typed, and the phone watcher enables the login button only at 11
 * characters. login() and onWeChatLoginClicked() both require the agreement box; if it is unticked
 * they open LoginAgreementDialog, whose callbacks tick the box and retry. A password login goes
 * through viewModel.login, and its result comes back through the mLogin observer set up in
 * initData. The WeChat path runs from UMShareAPI through onStart and onComplete to
 * viewModel.weChatLogin, and unique_id is the shared state that tells the observer which path is
 * active.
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
import android.widget.TextView
import android.widget.Toast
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
import com.privelor.exam.ui.viewModel.LoginViewModel
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.logger.Logger
import com.module.common.toast.ToastUtils
import com.module.common.util.AppUtil
import com.module.common.weight.xpopup.XPopup
import com.module.common.weight.xpopup.util.KeyboardUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login_password.*

/**
 * 密码登录页面
 */
class LoginPasswordActivity : BaseViewModelActivity<LoginViewModel>(), LoginAgreementDialog.OnAgreeClickListener, OnClickableSpanListener, UMAuthListener {
    // Set in onComplete and cleared by a password login. When it is non-null, a failed login status
    // sends the user to bind a phone with this profile.
    private var unique_id: String? = null
    // Set from the "iconurl" entry in onComplete and passed to BindPhoneActivity as "avater".
    private var avater: String? = null
    // Set from the "name" entry in onComplete and passed to BindPhoneActivity as "nick_name".
    private var nick_name: String? = null
    // True while the password shows as plain text; starts false to match the masked field.
    private var eyeOpen = false

    companion object {
        /**
         * Each map entry becomes a String extra with the same key. A null map adds no extras, and
         * a null context starts nothing.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            val intent = Intent(context, LoginPasswordActivity::class.java)
            // mapValues is called only for its side effect of filling the intent; its result is
            // discarded.
            keyValue?.mapValues {
                intent.putExtra(it.key, it.value)
            }
            context?.startActivity(intent)
        }
    }

    override fun layoutRes() = R.layout.activity_login_password

    override fun initView(savedInstanceState: Bundle?) {
        ActivityManager.registerActivity(this)
        // The two links carry tags 1 and 2, which onClick passes to enterWebActivity to pick the
        // page to open.
        textView.text = SimplifySpanBuild()
            .append("我已阅读并同意")
            .append(
                SpecialTextUnit("《用户协议》")
                    .setClickableUnit(SpecialClickableUnit(textView, this).setTag(1))
                    .setTextColor(ContextCompat.getColor(this, R.color.color_6585D8))
            ).append(
                SpecialTextUnit("《隐私政策》")
                    .setClickableUnit(SpecialClickableUnit(textView, this).setTag(2))
                    .setTextColor(ContextCompat.getColor(this, R.color.color_6585D8))
            ).build()
        // Finishing this screen returns to whichever screen started it.
        tv_code_login.click {
            finish()
        }
        iv_clear.click {
            et_phone.setText("")
        }
        iv_close.click {
            onBackPressed()
        }
        // Each tap flips between masked and plain display and swaps the eye icon to match.
        iv_eye.click {
            if (eyeOpen) {
                iv_eye.setImageResource(R.mipmap.aura_password_eye_close)
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                eyeOpen = false
            } else {
                iv_eye.setImageResource(R.mipmap.aura_password_eye_open)
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                eyeOpen = true
            }
            // Changing the transformation method can move the cursor, so it is placed after the
            // last character for typing to continue at the end.
            val text = et_password.text
            if (text is Spannable) {
                Selection.setSelection(text, text.length)
            }
        }
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            //用于过滤手机号中的空格
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // For example "138 0013" splits into "138" and "0013" and is rejoined as
                // "1380013". The setText call fires this watcher again, but the new text has no
                // space, so it stops there.
                if (s.toString().contains(" ")) {
                    val arr = s.toString().split(" ")
                    val sb = StringBuffer()
                    for (element in arr) {
                        sb.append(element)
                    }
                    et_phone?.setText(sb.toString())
                    et_phone?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable) {
                iv_clear.visibility = if ((et_phone.text.toString().trim()).isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // Only the trimmed phone length is checked, so 10 or 12 characters keep the button
                // disabled; the password is checked later in login().
                if ((et_phone.text.toString().trim()).length == 11) {
                    button.setBackgroundResource(R.drawable.shape_login_clickable_new)
                    button.isEnabled = true
                } else {
                    button.setBackgroundResource(R.drawable.shape_login_unclickable_new)
                    button.isEnabled = false
                }
            }
        })
        et_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            //用于过滤密码中的空格
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same space removal as the phone field; re-entry after setText ends because the
                // rejoined text has no space.
                if (s.toString().contains(" ")) {
                    val arr = s.toString().split(" ")
                    val sb = StringBuffer()
                    for (element in arr) {
                        sb.append(element)
                    }
                    et_password?.setText(sb.toString())
                    et_password?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        button.click {
            login()
        }
        tv_forget_password.click {
            LoginForgetPasswordActivity.start(this)
        }
        // The button starts disabled because the phone watcher only runs once the text changes.
        button.isEnabled = false
        iv_we_chat_login.click {
            onWeChatLoginClicked()
        }
    }

    private fun login() {
        // Rejects a trimmed password shorter than 6 characters, for example "12345".
        if (et_password.text.toString().trim().isEmpty() || et_password.text.toString().trim().length < 6) {
            Toast.makeText(this, "密码不能为空且不得少于6位", Toast.LENGTH_SHORT).show()
            return
        }
        if (!checkbox.isChecked) {
            // The dialog gets this activity as its listener; onGetCodeClick ticks the box and
            // calls login again.
            val dialog = XPopup.Builder(this).asCustom(LoginAgreementDialog(this, this, 1))
            dialog.show()
            return
        }
        KeyboardUtils.hideSoftInput(window)
        WaitDialog.show(this, "正在登录中…")
        // A password login is no WeChat login: its failure must not lead to phone binding.
        unique_id = null
        val imei = AppUtil.getIMEIDeviceId(this)
        // Phone and password are sent untrimmed. The reply arrives through viewModel.mLogin,
        // observed in initData.
        viewModel.login(et_phone.text.toString(), et_password.text.toString(), "", "1", "", imei)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Handles three outcomes: errorCode "-1" shows errorMsg, status 1 hands over to
        // LoginSuccessManager, and any other status shows msg. The wait dialog is dismissed only
        // in the two failure branches.
        viewModel.mLogin.observe(this, { mLogin ->
            if (mLogin.errorCode == "-1") {
                WaitDialog.dismiss()
                ToastUtils.show(mLogin.errorMsg)
            } else {
                if (mLogin.status == 1) {
                    // The phone text is passed on as the account, even when the attempt started
                    // from the WeChat path.
                    LoginSuccessManager.loginSuccess(mLogin, this, "", et_phone.text.toString(), "")
                } else {
                    WaitDialog.dismiss()
                    ToastUtils.show(mLogin.msg)
                    if (unique_id != null) {
                        val map = HashMap<String, String>()
                        BindPhoneActivity.start(this,
                            map.apply {
                                put("unique_id", unique_id!!)
                                put("nick_name", nick_name!!)
                                put("avater", avater!!)
                            })
                    }
                }
            }
        })
    }

    // Configures UMShareAPI to authorize before it fetches the user's profile, then asks for the
    // WeChat profile. Results come back through onStart, onComplete, onError or onCancel on this
    // activity.
    private fun onWeChatLoginClicked() {
        if (!checkbox.isChecked) {
            val dialog = XPopup.Builder(this).asCustom(LoginAgreementDialog(this, this, 2))
            dialog.show()
            return
        }
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(config)
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this)
    }

    override fun onClick(tv: TextView?, clickableSpan: CustomClickableSpan?) {
        // The tag is the 1 or 2 set when the agreement text is built in initView.
        val tag: Int = clickableSpan?.tag as Int
        enterWebActivity(tag)
    }

    private fun enterWebActivity(tag: Int) {
        val map = HashMap<String, String>()
        // Tag 2 opens the privacy policy; every other tag opens the user agreement.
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

    // Agreement dialog callback for the password path: it ticks the box so that login() passes its
    // check.
    override fun onGetCodeClick() {
        checkbox.isChecked = true
        login()
    }

    // Agreement dialog callback for the WeChat path: it ticks the box before starting the profile
    // request again.
    override fun onWeChatLoginClick() {
        checkbox.isChecked = true
        onWeChatLoginClicked()
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        // The wait dialog is dismissed by onError, onCancel, the login request's error callback or
        // the failure branches of the login observer.
        WaitDialog.show(this, "正在登录中…")
    }

    // Stores the openid, name and iconurl entries so that a failed login can pass them to
    // BindPhoneActivity. The openid is then sent to weChatLogin.
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>) {
        this.unique_id = map["openid"]
        this.nick_name = map["name"]
        this.avater = map["iconurl"]
        // The lambda handles a request error: it logs it, closes the wait dialog opened in onStart
        // and shows the message.
        viewModel.weChatLogin(unique_id!!) { error ->
            Logger.e("请求错误-----$error")
            WaitDialog.dismiss()
            ToastUtils.show(error)
        }
    }

    // Closes the wait dialog opened in onStart when fetching the profile fails.
    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        ToastUtils.show("获取用户信息失败")
        WaitDialog.dismiss()
    }

    // Closes the wait dialog opened in onStart when the user cancels authorization.
    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        ToastUtils.show("取消登录")
        WaitDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to UMShareAPI so it can finish the WeChat authorization and invoke
        // the callbacks above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
