package com.module.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 开启 JS 与 DOM 存储、页内跳转留在本视图的 WebView；页面销毁时调用 onDestroy
 */
@SuppressLint("SetJavaScriptEnabled")
class AdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
    }

    fun onDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        stopLoading()
        removeAllViews()
        destroy()
    }
}
