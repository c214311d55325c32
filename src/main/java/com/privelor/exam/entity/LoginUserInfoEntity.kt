/*
 * Holds a login result: a status code and msg, the apud, aptk and secret strings, an is_send_card
 * flag and the nested UserinfoBean. The outer class extends HttpResponse. Both classes implement
 * Serializable, so the whole object, including the user record, can go through Java serialization.
 * Every field is mutable and has a default, so an instance can start empty and be filled in one
 * field at a time.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

class LoginUserInfoEntity : HttpResponse(), Serializable{
     var status = 0
     var msg: String? = null
     var apud: String? = null
     var aptk: String? = null
     var secret: String? = null
     /**
      * is_send_card starts at 0 and is the only field that toString leaves out.
      */
     var is_send_card = 0
     var userinfo: UserinfoBean? = null

    override fun toString(): String {
        return "LoginUserInfoEntity(status=$status, msg=$msg, apud=$apud, aptk=$aptk, secret=$secret, userinfo=$userinfo)"
    }

    /**
     * This class must stay Serializable, because the outer Serializable object holds it through
     * userinfo.
     */
    class UserinfoBean : Serializable {
        var id: String? = null
        var phone: String? = null
        var real_name: String? = null
        var nick_name: String? = null
        var avater: String? = null
        var email: String? = null
        var vh_user_id // 短视频平台的id
                : String? = null
        var study_card_status // 0：付费2：会员有效
                : String? = null
        var try_card_status // 0：没有体验卡1：已经领取体验卡
                : String? = null
        var is_buy_big // 是否购买大包
                : String? = null
        var is_vip: String? = null
        var if_first_login // 是否是第一次登录1：是；0：否
                : String? = null
        var pmid // 拍摄码
                : String? = null
        var sign: String? = null
        var is_author = 0
        var author_tag: String = ""

        override fun toString(): String {
            return "UserinfoBean(id=$id, phone=$phone, real_name=$real_name, nick_name=$nick_name, avater=$avater," +
                    " email=$email, vh_user_id=$vh_user_id, study_card_status=$study_card_status, try_card_status=" +
                    "$try_card_status, is_buy_big=$is_buy_big, is_vip=$is_vip, if_first_login=$if_first_login, pmid" +
                    "=$pmid, sign=$sign, is_author=$is_author, author_tag='$author_tag')"
        }
    }
}
