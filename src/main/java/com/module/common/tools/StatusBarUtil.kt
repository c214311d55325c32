package com.module.common.tools

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * 状态栏工具：透明/沉浸、亮色图标、颜色，以及给顶部视图让出状态栏高度
 */
object StatusBarUtil {

    /**
     * 状态栏透明，内容延伸到状态栏下面；needOffsetView 不为空时给它加上状态栏高度的上边距
     */
    fun setTransparentForImageViewInFragment(activity: Activity, needOffsetView: View?) {
        setStatusBar(activity, Color.TRANSPARENT, true)
        needOffsetView?.let { setMargin(activity, it) }
    }

    /**
     * 半透明状态栏（alpha 0-255 的黑色遮罩），内容延伸到状态栏下面
     */
    fun setTranslucentForCoordinatorLayout(activity: Activity, statusBarAlpha: Int) {
        setStatusBar(activity, Color.argb(statusBarAlpha, 0, 0, 0), true)
    }

    /**
     * 设置状态栏颜色，内容不再延伸到状态栏下面
     */
    fun setColor(activity: Activity, color: Int) {
        setStatusBar(activity, color, false)
    }

    /**
     * 状态栏深色图标（浅色背景用）
     */
    fun setLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * 非全屏、浅色图标（深色背景用）
     */
    fun setNotFullDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and
                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
    }

    /**
     * 全屏时给头部视图加上状态栏高度的上边距
     */
    fun setMargin(context: Context?, view: View) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += getStatusBarHeight(context ?: view.context)
        view.layoutParams = params
    }

    private fun setStatusBar(activity: Activity, color: Int, fullScreen: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        val flags = window.decorView.systemUiVisibility
        val layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = if (fullScreen) flags or layoutFlags else flags and layoutFlags.inv()
    }

    private fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
