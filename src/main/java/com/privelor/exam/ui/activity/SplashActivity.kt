/*
 * Launch screen: it makes the status bar transparent with light icons, hides the system bars, and
 * after 1000 ms opens TestActivity or MainActivity based on SetManager, then finishes. If it is
 * not the task root and was started by the launcher's MAIN intent, it finishes at once, so tapping
 * the icon returns to the running task instead of stacking another splash. The delayed routing is
 * stored in route so onDestroy can cancel it.
 */
package com.privelor.exam.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.privelor.exam.R
import com.privelor.exam.manager.SetManager
import com.module.base.activity.BaseViewModelActivity
import com.module.base.model.NoViewModel
import com.module.common.tools.StatusBarUtil
import com.module.common.util.AppUtils

/**
 * 开屏页
 */
class SplashActivity : BaseViewModelActivity<NoViewModel>() {

    // The delayed routing, removed in onDestroy so a closed splash opens nothing.
    private var route: Runnable? = null

    override fun layoutRes(): Int = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null)
        StatusBarUtil.setLightMode(this)
        hideBottomUIMenu()
        if (!isTaskRoot) {
            val action: String? = intent.getAction()
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(
                    Intent.ACTION_MAIN
                )
            ) {
                finish()
                return
            }
        }
        //延时跳转
        AppUtils.runOnUIDelayed(Runnable {
            // TestActivity opens only when the test is unfinished and skipTestDay is null or
            // empty; if either one is set, MainActivity opens.
            if (!SetManager.getInstance().isFinishTest && TextUtils.isEmpty(
                    SetManager.getInstance().skipTestDay
                )
            ) {
                TestActivity.start(this@SplashActivity)
            } else {
                MainActivity.start(this@SplashActivity)
            }
            // The splash finishes right after starting the next screen, so Back does not return to
            // it.
            finish()
        }.also { route = it }, 1000)
    }

    override fun onDestroy() {
        // Removing the pending routing before super.onDestroy stops a splash closed within the
        // 1000 ms from opening another screen.
        AppUtils.removeRunnable(route)
        super.onDestroy()
    }

    private fun hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val decorView: View = this.window.decorView
            decorView.systemUiVisibility = (View.GONE)
            // IMMERSIVE_STICKY lets a swipe show the hidden bars for a moment, after which they
            // hide again on their own.
            val uiOptions: Int = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = (uiOptions)
        } else {
            val decorView: View = window.decorView
            val uiOptions: Int = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = (uiOptions)
        }
    }
}
