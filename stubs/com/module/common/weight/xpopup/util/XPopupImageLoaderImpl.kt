// Stand-in for XPopup's Glide image loader, written from the app's callers.
package com.module.common.weight.xpopup.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.module.common.weight.xpopup.interfaces.XPopupImageLoader

class XPopupImageLoaderImpl : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        Glide.with(imageView).load(uri).into(imageView)
    }
}
