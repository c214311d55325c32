/*
 * Holds one course's details and exposes its play source, cover, name and id through the
 * DataSource methods, so a course can be read by code that expects DataSource. Being Serializable,
 * an instance can be passed whole between components.
 */
package com.privelor.exam.entity

import com.common.player.music.DataSource
import java.io.Serializable

/**
 * @description 课程
 */
data class ListenBookDetailData(
    val android_download_url: String,
    val cover: String,
    val desp: String,
    val editor: String,
    val h5Url: String,
    val hits: Int,
    val id: String,
    val if_store: Int,
    val instructions: String,
    val instructions_html: String,
    val label_id: Int,
    val length: String,
    val name: String,
    val past: Int,
    val play_src: String,
    val share_url: String,
    val subject_label_id: Int,
    val user_id: Int,
    val video_id: String,
    val viewId: String,
    val wx_config: WxConfig
): Serializable, DataSource {
    // Fields may still be null when filled by deserialization
    override fun audioUrl(): String {
       // Gives an empty string rather than null when play_src is unset.
       return play_src ?: ""
    }

    /**
     * The same empty-string fallback applies to cover, name and id.
     */
    override fun audioCover(): String {
        return cover ?: ""
    }

    override fun audioName(): String {
        return name ?: ""
    }

    override fun audioID(): String {
        return id ?: ""
    }
}
