// Stand-in for XPopup's image viewer popup, written from the app's callers: the image full screen,
// a tap closes it.
package com.module.common.weight.xpopup.core

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.module.common.weight.xpopup.interfaces.XPopupImageLoader

class ImageViewerPopupView(context: Context, private val url: Any, private val imageLoader: XPopupImageLoader) :
    BasePopupView(context) {
    /** This viewer has no save button; the app only ever passes false. */
    @Suppress("UNUSED_PARAMETER")
    fun isShowSaveButton(show: Boolean): ImageViewerPopupView = this

    override fun createContentView(): View = ImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.BLACK)
        scaleType = ImageView.ScaleType.FIT_CENTER
        setOnClickListener { dismiss() }
        imageLoader.loadImage(0, url, this)
    }
}
