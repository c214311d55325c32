/*
 * Loads the page named by the "webUrl" extra under the "title" extra and gives that page a
 * JavaScript bridge named "android". Through the bridge the page can ask for the logged-in user's
 * id, which starts the login check when nobody is logged in. It can also ask to open a WeChat mini
 * program. Console messages from the page are logged, and a marker is appended to the user agent.
 */
package com.privelor.exam.ui.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import androidx.appcompat.app.AppCompatActivity
import com.privelor.exam.R
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.manager.UserManager
import com.privelor.exam.tool.WeChatAboutUtil
import com.module.base.activity.BaseViewModelActivity
import com.module.base.model.NoViewModel
import com.module.common.ext.click
import com.module.common.logger.Logger
import com.module.common.toast.ToastUtils
import com.module.common.view.AdvancedWebView
import kotlinx.android.synthetic.main.activity_web_details.*

class WebDetailsActivity : BaseViewModelActivity<NoViewModel>()
{
    companion object {
        fun start(
            context: AppCompatActivity,
            keyValue: Map<String, Any?>? = HashMap()
        ) {

            val intent = Intent(context, WebDetailsActivity::class.java).apply {
                keyValue?.forEach {
                    // Values are turned into strings so initView can read them with
                    // getStringExtra. A null value becomes a null extra.
                    putExtra(it.key, it.value?.toString())
                }
            }
            context.startActivity(intent)
        }
    }

    var webUrl: String = ""
    private var title: String = ""

    override fun layoutRes(): Int {
        return R.layout.activity_web_details
    }

    class WebInterface(context: AppCompatActivity?) {
        /**
         * Activity used to start the login screen and to launch WeChat.
         */
        var mContext: AppCompatActivity? = context

        /**
         * Returns the id when a user is logged in. Otherwise it runs the login check, whose first
         * callback opens LoginCodeActivity, and returns an empty string right away without waiting
         * for the login.
         */
        @JavascriptInterface
        fun getUserId(): String {
            /**
             * 获取userId
             */
            if (UserManager.getInstance().isLogin()) {
                return UserManager.getInstance().getUserId()
            } else {
                LoginInterceptNewManager.get().checkLogin(
                    {
                        LoginCodeActivity.start(mContext)
                    },
                    { },
                    mContext
                )
            }
            return ""
        }

        /**
         * Passes miniUserName on to WeChat when the WeChat app is installed and supported, and
         * otherwise shows a toast asking the user to install it. Nothing happens without a
         * context.
         */
        @JavascriptInterface
        fun ghJumpSmallApp(miniUserName: String?) {
            /**
             * 去微信小程序基地
             */
            Logger.e("sdfsdfsdfsdfsdfsdfsdfsdf")
            mContext?.let {
                if (WeChatAboutUtil.isWxAppInstalledAndSupported(it)) {
                    WeChatAboutUtil.toWeChat(it, miniUserName)
                } else {
                    ToastUtils.show("请先安装微信")
                }
            }
        }
    }

    class CustomWebChromeClient : WebChromeClient() {

        /**
         * Logs the console text and then keeps the default handling. The !! means a null message
         * throws.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Logger.e(consoleMessage?.message()!!)
            return super.onConsoleMessage(consoleMessage)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        intent.getStringExtra("webUrl")?.let {
            webUrl = it
        }
        intent.getStringExtra("title")?.let {
            title = it
        }
        title_actv.text = title

        // The page reaches these methods as window.android.
        awb.addJavascriptInterface(WebInterface(this), "android")
        awb.webChromeClient = CustomWebChromeClient()
        // Keeps the default user agent and adds a token, so requests from this screen carry it in
        // their User-Agent header.
        awb.settings.userAgentString = awb.settings.userAgentString + " AuraApp/2.0.0"
        awb.loadUrl(webUrl)

        back_aciv.click {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the web view after the activity's own teardown.
        awb?.onDestroy()
    }
}
