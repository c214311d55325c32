package com.common.player.util.image

/**
 * 图片加载选项：居中裁剪、圆角（dp）、占位图
 */
class ImageLoaderOptions private constructor(val isCenterCrop: Boolean, val roundCorner: Int, val placeholder: Int) {

    class Builder {
        private var centerCrop = false
        private var roundCorner = 0
        private var placeholder = 0

        fun centerCrop() = apply { centerCrop = true }

        fun roundCorner(radius: Int) = apply { roundCorner = radius }

        fun placeholder(resId: Int) = apply { placeholder = resId }

        fun build() = ImageLoaderOptions(centerCrop, roundCorner, placeholder)
    }
}
