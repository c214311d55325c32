package com.module.common.imageLoader.imageUtils

import android.content.Context
import android.widget.ImageView
import com.module.common.imageLoader.imageUtils.enumUtils.DiskCacheStrategyEnum
import com.module.common.imageLoader.loaderStrategy.control.IntoDrawableTarget

/**
 * 不写类型参数时（ImgLoadParams(context)）得到 ImgLoadParams<ImageView>
 */
fun ImgLoadParams(context: Context): ImgLoadParams<ImageView> = ImgLoadParams<ImageView>(context)

/**
 * 图片加载参数：来源、占位/错误图、圆角（dp）、磁盘缓存策略、目标
 */
class ImgLoadParams<T : ImageView>(val context: Context) {
    var source: Any? = null
        private set
    var errorRes: Int? = null
        private set
    var placeholderRes: Int? = null
        private set
    var cornerRadius = 0
        private set
    var diskCacheStrategy: DiskCacheStrategyEnum? = null
        private set
    var imageView: T? = null
        private set
    var drawableTarget: IntoDrawableTarget? = null
        private set

    /** 网络地址、本地路径或资源 id */
    fun load(source: Any?) = apply { this.source = source }

    fun error(resId: Int) = apply { errorRes = resId }

    fun placeholder(resId: Int) = apply { placeholderRes = resId }

    fun cornerRadius(radius: Int) = apply { cornerRadius = radius }

    fun diskcacheStrategy(strategy: DiskCacheStrategyEnum) = apply { diskCacheStrategy = strategy }

    fun into(view: T) = apply { imageView = view }

    fun intoDrawableTarget(target: IntoDrawableTarget) = apply { drawableTarget = target }
}
