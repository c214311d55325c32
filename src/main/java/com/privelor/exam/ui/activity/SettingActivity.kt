/*
 * Builds the settings screen: a fixed version label, the cache size from DataCleanManager, and
 * click handlers for back, logout, account cancellation, clearing the cache and checking for
 * updates. Logout clears the user through UserManager, posts a sticky false on
 * "is_login_or_register" and then closes the screen. The update check asks the view model, and the
 * observer set in initData starts an APK download from the response. The logout and cancellation
 * rows are shown only if the user is logged in when the screen is created.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privelor.exam.R
import com.privelor.exam.manager.UserManager
import com.privelor.exam.tool.DataCleanManager
import com.privelor.exam.ui.viewModel.SettingViewModel
import com.module.base.activity.BaseViewModelActivity
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.update.manager.DownloadManager

/**
 * 设置页面
 */
class SettingActivity : BaseViewModelActivity<SettingViewModel>() {

    companion object {
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            val intent = Intent(context, SettingActivity::class.java)
            keyValue?.forEach { (key, value) ->
                intent.putExtra(key, value)
            }
            context?.startActivity(intent)
        }
    }

    override fun layoutRes(): Int = R.layout.activity_setting

    override fun initView(savedInstanceState: Bundle?) {
        // The version text is a literal, not read from the installed package.
        findViewById<TextView>(R.id.tv_version).setText("v2.0.0")
        // Reading the cache size can throw; the exception is only printed, and tv_cache keeps its
        // layout text.
        try {
            var cacheSize = DataCleanManager.getTotalCacheSize(this)
            findViewById<TextView>(R.id.tv_cache).setText(cacheSize)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<ImageView>(R.id.iv_left).click {
            finish()
        }
        findViewById<TextView>(R.id.tv_log_out).click {
            UserManager.getInstance().quitLogin()
            // The logged-out state is posted before finish, so listeners see it while this screen
            // closes.
            FlowBus.withStick<Boolean>("is_login_or_register").post(this@SettingActivity,
                false
            )
            finish()

        }
        findViewById<TextView>(R.id.tv_account_cancellation).click {
            LogoutNoticeActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.rl_clear_cache).click {
            // The cache is cleared first and the size re-read afterwards, so the label shows what
            // remains; the success toast appears even if the re-read throws.
            DataCleanManager.clearAllCache(this)
            try {
                var cacheSize: String = DataCleanManager.getTotalCacheSize(this@SettingActivity)
                findViewById<TextView>(R.id.tv_cache).setText(cacheSize)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ToastUtils.show("清理成功")
        }
        findViewById<RelativeLayout>(R.id.rl_version).click {
            viewModel.getAppVersionCheckNew()
        }
        // Visibility is decided once here, so a login change while this screen is open does not
        // update it.
        if (UserManager.getInstance().isLogin) {
            findViewById<TextView>(R.id.tv_log_out).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_account_cancellation).visibility = View.VISIBLE
        } else if (!UserManager.getInstance().isLogin) {
            findViewById<TextView>(R.id.tv_log_out).visibility = View.GONE
            findViewById<TextView>(R.id.tv_account_cancellation).visibility = View.GONE
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A download starts only for code 200 with non-null data. Other codes show the message.
        viewModel.mAppVersionCheck.observe(this) {
            // A null response makes the code null, so it falls to the else branch and toasts a
            // null message.
            when (it?.code) {
                200 -> {
                    val data = it?.data
                    if (data != null) {
                        val builder = DownloadManager.Builder(this)
                        builder.apkUrl(data.addr)
                        builder.apkName("aura_exam.apk")
                        builder.smallIcon(R.mipmap.aura_logo_mine)
                        builder.build().download()
                    }
                }
                else -> ToastUtils.show(it?.msg)
            }
        }
    }
}
