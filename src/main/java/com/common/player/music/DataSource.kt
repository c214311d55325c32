package com.common.player.music

/**
 * @Description:Activity或Service的资源数据结构，如用于Notification
 */
interface DataSource {

    //音频地址
    fun audioUrl(): String

    //音频名
    fun audioName(): String

    //音频ID
    fun audioID(): String

    //音频封面
    fun audioCover(): String
}
