/*
 * Holds what Gson reads from a video playback reply: the play id, the auth string, the region, the
 * card state and an optional coupon block. VideoAuthEntity wraps it, and VideoBean keeps one in
 * its videoAuth field.
 */
package com.privelor.exam.entity

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.module.base.network.BooleanTypeAdapter
import com.module.common.http.HttpResponse
import java.io.Serializable

class VideoAuth : HttpResponse(), Serializable {
    override fun toString(): String {
        // viewId and error are left out of this text.
        return "VideoAuth(playVid=$playVid, auth=$auth, playRegion=$playRegion, card_status=$card_status, card_msg=$card_msg, coupon=$coupon, coupon_num=$coupon_num)"
    }

    var viewId: String = ""

    /**
     * Gson fills this from either "playVid" or "vid" and writes it back out as "playVid". The same
     * holds for region below.
     */
    @SerializedName(value = "playVid", alternate = ["vid"])
    var playVid: String? = null
    var auth: String? = null

    @SerializedName(value = "playRegion", alternate = ["region"])
    var playRegion: String? = null

    @JsonAdapter(BooleanTypeAdapter::class)
    var card_status: Boolean = false//card_status是否观看了广告，有一个为1.则为true
    var card_msg: String? = null
    var coupon: CouponBean? = null
    var coupon_num: Int = 0
    var error: Boolean = false
    class CouponBean : Serializable {
        /**
         * "coupon": {
        "id": 114,
        "create_date": "2019年09月18日",
        "use_info": "5折优惠券已开启，有效期至2019年09月19日",
        "name": "5折优惠",
        "end_date": "2019年09月19日"
        },
        "coupon_num": 4
         */


        var id: Int = 0
        var name: String? = null
        var use_info: String? = null
        var create_date: String? = null
        var end_date: String? = null
    }
}
