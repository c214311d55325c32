// Stand-in for the Aliyun player demo UI (com.common.player.listener): screen-casting callback of AliyunVodPlayerView.
package com.common.player.listener

interface OnScreenCostingSingleTagListener {
    fun onScreenCostingSingleTag()
}
