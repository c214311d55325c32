package com.module.common.imageLoader.imageUtils.enumUtils

import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 磁盘缓存策略，对应 Glide 的 DiskCacheStrategy
 */
enum class DiskCacheStrategyEnum(val strategy: DiskCacheStrategy) {
    ALL(DiskCacheStrategy.ALL)
}
