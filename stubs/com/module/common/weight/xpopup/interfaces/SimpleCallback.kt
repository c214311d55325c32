// Stand-in for XPopup's SimpleCallback, written from the app's callers.
package com.module.common.weight.xpopup.interfaces

import com.module.common.weight.xpopup.core.BasePopupView

open class SimpleCallback {
    /** Called after each dismiss of the popup. */
    open fun onDismiss(popupView: BasePopupView?) {}
}
