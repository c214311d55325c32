// Stand-in for XPopup's image loader interface, written from the app's callers.
package com.module.common.weight.xpopup.interfaces

import android.widget.ImageView

interface XPopupImageLoader {
    fun loadImage(position: Int, uri: Any, imageView: ImageView)
}
