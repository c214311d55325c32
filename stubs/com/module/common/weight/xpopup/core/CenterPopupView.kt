// Stand-in for XPopup's CenterPopupView, written from the app's callers: content centred on the overlay.
package com.module.common.weight.xpopup.core

import android.content.Context

open class CenterPopupView(context: Context) : BasePopupView(context)
