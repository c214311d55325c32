// Stand-in for the XPopup library's builder (li-xiaojun XPopup shape), written from the app's callers.
package com.module.common.weight.xpopup

import android.content.Context
import android.widget.ImageView
import com.module.common.weight.xpopup.core.BasePopupView
import com.module.common.weight.xpopup.core.ImageViewerPopupView
import com.module.common.weight.xpopup.interfaces.SimpleCallback
import com.module.common.weight.xpopup.interfaces.XPopupImageLoader

class XPopup {
    class Builder(private val context: Context) {
        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true
        private var callback: SimpleCallback? = null

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }

        fun dismissOnBackPressed(dismiss: Boolean) = apply { dismissOnBackPressed = dismiss }

        fun setPopupCallback(callback: SimpleCallback) = apply { this.callback = callback }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.dismissOnTouchOutside = dismissOnTouchOutside
            popupView.dismissOnBackPressed = dismissOnBackPressed
            popupView.popupCallback = callback
            return popupView
        }

        /**
         * srcView is ignored in this stub; XPopup uses it as the view the image viewer opens from
         * and closes back to.
         */
        fun asImageViewer(srcView: ImageView, url: Any, imageLoader: XPopupImageLoader): ImageViewerPopupView =
            asCustom(ImageViewerPopupView(context, url, imageLoader)) as ImageViewerPopupView
    }
}
