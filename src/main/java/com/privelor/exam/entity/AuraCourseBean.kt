/*
 * Models a course that can be serialized and shared. The ShareContract overrides build share
 * titles, links, images and an applet path from the course's own fields. Nested chapters are
 * expandable nodes whose children are their video lists, so an expandable adapter can show each
 * chapter with its videos beneath it.
 */
package com.privelor.exam.entity

import com.module.common.adapter.base.entity.node.BaseExpandNode
import com.module.common.adapter.base.entity.node.BaseNode

import java.io.Serializable

class AuraCourseBean : Serializable, ShareContract {
    var card_status = 0
    var classID = ""
    var h5Url = ""
    var share_img: String? = null
    var share_url = ""
    var if_store = "0"
    var card_msg: String? = null
    var if_force_free = 0
    var expiration_date = "0"
    var system_timestamp = "0"
    var orderStateBean: OrderStateBean? = null
    var authorityBean: CourseAuthorityBean? = null
    var video_id = ""
    var thumb = "0"
    var chapter: List<ChapterBean>? = null
    var combination_status2 = 0
    var combination_status = 0
    var cover: String? = null
    var combination_msg2 = ""
    var price = ""
    var youhui_price = ""
    var is_youhui = 0
    var past = 0
    var teacher_name = ""
    var teacher_desp = ""
    var combination_msg = ""
    var chapter_id: String? = null
    var name = ""
    var detail: String? = null
    var src: String? = null
    var teacher_thumb = ""
    var danjie = 0
    var xuejika: String? = null
    var tags: List<String>? = null

    var viewId = ""

    /**
     * The course name goes inside brackets after a fixed prefix, so an empty name still yields the
     * prefix.
     */
    override fun onShareTitle(): String {
        return "光环 研学营 | 【$name】"
    }

    override fun onSharePosterTitle(): String {
        return name
    }

    override fun onShareUrl(): String {
        return share_url
    }

    override fun onShareDescription(): String {
        return "主讲人·${teacher_name}·$teacher_desp"
    }

    override fun onShareBgPic(): String {
        // A null share_img becomes an empty string to meet the non-null return type.
        return share_img ?: ""
    }

    override fun onShareImage(): String {
        return teacher_thumb
    }

    override fun onShareAppletPath(): String {
        // classID fills the id query parameter; an empty classID leaves "id=" with no value.
        return "pages/researchCamp/researchCamp?id=${classID}"
    }
    override fun onShareUrlQRCode(): String {
        return h5Url
    }

    class ChapterBean : BaseExpandNode(), Serializable {
        var name: String? = null
        var id = 0
        var list: List<VideoBean>? = null
        override fun getChildNode(): MutableList<BaseNode> {
            // A null or empty list gives a fresh empty list; otherwise a new list copies the
            // videos, which compiles only because VideoBean is a BaseNode subtype.
            if ((list == null) || (list!!.size == 0)) return ArrayList()
            return ArrayList(list!!)
        }
    }
}
