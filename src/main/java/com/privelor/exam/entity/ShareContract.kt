/*
 * Share callbacks that an implementer overrides selectively, since every method has a default: an
 * empty string, -1 for the type, or null for the poster view.
 */
package com.privelor.exam.entity

import android.view.View

interface ShareContract {

    /**
     * 分享标题
     */
    fun onShareName() = ""

    /**
     * 分享title
     */
    fun onShareTitle() = ""

    /**
     * 分享描述
     */
    fun onShareDescription() = ""

    /**
     * 分享图片
     */
    fun onShareImage() = ""

    /**
     * 分享链接
     */
    fun onShareUrl() = ""

    /**
     * 分享链接
     */
    fun onShareUrlH5() = ""

    /**
     * 分享类型
     */
    fun onShareType(): Int = -1

    fun onShareUrlQRCode() = ""

    fun onShareAudioId() = ""

    fun onSharePosterTitle() = ""

    //分享背景图片路径
    fun onShareBgPic() = ""

    /**
     * The null default means no poster view is supplied.
     */
    fun onSharePosterView(): View? = null

    fun onShareAppletPath() = ""

}
