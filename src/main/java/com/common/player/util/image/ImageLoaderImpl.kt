package com.common.player.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Glide 图片加载，返回的请求再 into(ImageView)
 */
class ImageLoaderImpl {

    fun loadImage(context: Context, url: String, options: ImageLoaderOptions): RequestBuilder<Drawable> {
        val transformations = ArrayList<Transformation<Bitmap>>()
        if (options.isCenterCrop) transformations.add(CenterCrop())
        val radius = (options.roundCorner * context.resources.displayMetrics.density).toInt()
        if (radius > 0) transformations.add(RoundedCorners(radius))
        val requestOptions = RequestOptions()
        if (transformations.isNotEmpty()) requestOptions.transform(*transformations.toTypedArray())
        if (options.placeholder != 0) requestOptions.placeholder(options.placeholder)
        return Glide.with(context).load(url).apply(requestOptions)
    }
}
