// Stand-in for XPopup's BottomPopupView, written from the app's callers: content at the bottom of the overlay.
package com.module.common.weight.xpopup.core

import android.content.Context
import android.view.Gravity

open class BottomPopupView(context: Context) : BasePopupView(context) {
    override fun getContentGravity(): Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
}
