// Stand-in for XPopup's BasePopupView, written from the app's callers: a dimmed full-screen overlay
// added to the activity's decor view, holding the popup's own layout.
package com.module.common.weight.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.module.common.weight.xpopup.interfaces.SimpleCallback
import com.module.common.weight.xpopup.util.KeyboardUtils

open class BasePopupView(context: Context) : FrameLayout(context) {
    var dismissOnTouchOutside = true
    var dismissOnBackPressed = true
    var popupCallback: SimpleCallback? = null
    private var created = false

    init {
        setBackgroundColor(Color.parseColor("#80000000"))
        isFocusableInTouchMode = true
        setOnClickListener { if (dismissOnTouchOutside) dismiss() }
    }

    open fun getImplLayoutId(): Int = 0

    protected open fun getContentGravity(): Int = Gravity.CENTER

    /** The popup's content view; by default the impl layout. */
    protected open fun createContentView(): View =
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)

    open fun onCreate() {}

    open fun beforeShow() {}

    open fun onShow() {}

    open fun show(): BasePopupView {
        if (parent != null) return this
        var ctx = context
        while (ctx !is Activity && ctx is ContextWrapper) ctx = ctx.baseContext
        val activity = ctx as? Activity ?: return this
        if (!created) {
            created = true
            val content = createContentView()
            // Touches on the content must not reach the overlay's outside-touch listener.
            content.isClickable = true
            val lp = content.layoutParams as? LayoutParams
                ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            if (lp.gravity == -1) lp.gravity = getContentGravity()
            addView(content, lp)
            onCreate()
        }
        beforeShow()
        (activity.window.decorView as ViewGroup).addView(
            this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        requestFocus()
        // Runs at once here, with no show animation, and the callback is not told; XPopup animates
        // the popup in first and also calls the callback's onShow.
        onShow()
        return this
    }

    open fun dismiss() {
        val parent = parent as? ViewGroup ?: return
        KeyboardUtils.hideSoftInput(this)
        parent.removeView(this)
        // Removes the popup at once, with no dismiss animation; XPopup animates it out first and
        // also calls the popup's own dismiss hooks.
        popupCallback?.onDismiss(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP && dismissOnBackPressed) dismiss()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
