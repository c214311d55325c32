package com.module.common.imageLoader.loaderStrategy.control

import android.graphics.drawable.Drawable

/**
 * 不直接设置到 ImageView 时接收加载结果
 */
interface IntoDrawableTarget {
    fun onResourceReady(resource: Drawable)
    fun onLoadCleared()
}
