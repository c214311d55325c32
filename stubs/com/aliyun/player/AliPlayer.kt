// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayer): a player that takes URL and VID sources.
package com.aliyun.player

import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth

interface AliPlayer : IPlayer {
    fun setDataSource(source: UrlSource)
    fun setDataSource(source: VidAuth)
}
