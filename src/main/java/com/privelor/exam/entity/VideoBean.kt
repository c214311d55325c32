/*
 * Describes one video in a chapter tree, filled by Gson from the server's video JSON and extended
 * with local flags for selection, download and playback progress. As a BaseExpandNode it can sit
 * in a node-based list, but it reports no children. A nested advert is read through
 * EmptyArrayAsNull, and a VideoAuth may be attached.
 */
package com.privelor.exam.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.module.base.network.BooleanTypeAdapter
import com.module.common.adapter.base.entity.node.BaseExpandNode
import com.module.common.adapter.base.entity.node.BaseNode
import java.io.Serializable
import java.lang.reflect.Type

class VideoBean : BaseExpandNode(), Serializable {

    /**
     *    "id": "12601",
    "chapter_id": "1622",
    "name": "试听",
    "sort": "1",
    "src": "5b54a5b41a914fdf9f137619ab805eea",
    "length": "00:00:21",
    "past": "1384569",
    "status": "1",
    "if_share": "1",
    "advert": []
     */

    var downloading: Int = 0
    var alvdbid = ""
    var classid = ""
    var sort = 0
    var chapterName: String = ""
    var className = ""
    var id: String = ""
    var expiration_date: String = ""
    /**
     * The advert has the same type as this class, so an advert is itself a VideoBean. Any JSON
     * array, empty or not, comes out as null.
     */
    @JsonAdapter(EmptyArrayAsNull::class)
    var advert: VideoBean? = null
    var src: String = ""
    var chapter_id: String = ""
    var name: String = ""
    var length: String? = null
    var past: Int = 0
    var complateRate: Int = 0

    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("if_finish")
    var isFinish: Boolean = false

    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("if_free")
    var isFree: Boolean = false
    var cover: String? = null
    var thumb: String = ""

    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("if_recent")
    var isRecent: Boolean = false
    var isCurrent: Boolean = true
    var isSelect: Boolean = false
    var isAddSql: Boolean = false
    var progress: Int = 0
    var videoAuth: VideoAuth? = null
    var isDownload: Boolean = false
    var isEnd: Boolean = false
    var if_share = 0
    var viewId: String = ""
    var isAdvert: Boolean = false

    override fun toString(): String {
        return "VideoBean(id=$id, src=$src, chapter_id=$chapter_id, name=$name, length=$length, past=$past, cover=$cover, isFinish=$isFinish, isFree=$isFree, isRecent=$isRecent, isCurrent=$isCurrent, isSelect=$isSelect, videoAuth=$videoAuth, if_share=$if_share, advert=$advert, isAdvert=$isAdvert)"
    }

    /**
     * Null means no children, so the node has nothing to expand.
     */
    override fun getChildNode(): MutableList<BaseNode>? {
        return null
    }


}

/**
 * The server sends "advert": [] for a video without an advert; that reads as null.
 */
class EmptyArrayAsNull : JsonDeserializer<Any?> {
    /**
     * A JSON array gives null, and anything else goes to the context with the field's declared
     * type. The adapter sits on the field rather than on the type, so that call does not come back
     * here.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? =
        if (json.isJsonArray) null else context.deserialize<Any>(json, typeOfT)
}
