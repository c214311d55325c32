package com.module.common.imageLoader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.module.common.imageLoader.loaderStrategy.control.IntoDrawableTarget

/**
 * 用 Glide 按 ImgLoadParams 加载图片
 */
object RXImageLoader {

    fun loadImage(params: ImgLoadParams<*>) = load(params, null)

    /**
     * 居中裁剪 + 圆角（cornerRadius 为 dp）
     */
    fun loadCornersImage(params: ImgLoadParams<*>) {
        val radius = (params.cornerRadius * params.context.resources.displayMetrics.density).toInt()
        load(params, if (radius > 0) MultiTransformation(CenterCrop(), RoundedCorners(radius)) else CenterCrop())
    }

    fun loadCircleImage(load: ImgLoadParams<*>) = load(load, CircleCrop())

    private fun load(params: ImgLoadParams<*>, transformation: Transformation<Bitmap>?) {
        val options = RequestOptions()
        params.placeholderRes?.let { options.placeholder(it) }
        params.errorRes?.let { options.error(it) }
        params.diskCacheStrategy?.let { options.diskCacheStrategy(it.strategy) }
        transformation?.let { options.transform(it) }
        val manager = Glide.with(params.context)
        val request = when (val source = params.source) {
            is Int -> manager.load(source)
            else -> manager.load(source)
        }.apply(options)
        val imageView = params.imageView
        val target = params.drawableTarget
        if (imageView != null) {
            request.into(imageView)
        } else if (target != null) {
            request.into(DrawableTarget(target))
        }
    }

    private class DrawableTarget(val target: IntoDrawableTarget) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            target.onResourceReady(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            target.onLoadCleared()
        }
    }
}
