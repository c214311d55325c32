// Stand-in for XPopup's KeyboardUtils, written from the app's callers.
package com.module.common.weight.xpopup.util

import android.content.Context
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic
    fun hideSoftInput(window: Window) {
        hideSoftInput(window.currentFocus ?: window.decorView)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
