package com.privelor.exam.entity

import java.io.Serializable

/**
 * Property names are the JSON keys themselves, since no field is annotated, so renaming one stops
 * it from being filled.
 */
class UserInfoDataEntity : Serializable {
    /**
     *   "id": "3410",
     *         "phone": "",
     *         "cert_time": "2个月前",
     *         "expire_time": "2021年02月01日",
     *         "fans_num": "0",
     *         "is_cert": "1",
     *         "pmid": "101",
     *         "type": 2,
     *         "state": 1,
     *         "msg": "恭喜你通过考试",
     *         "teacher_id": "364",
     *         "learn_type": 1,
     *         "exam_state": 3,
     *         "if_audit_phone": 0
     */

    var id: String? = null
    var phone: String? = null
    var nick_name: String? = null
    var real_name: String? = null
    var sign: String? = null
    var is_author: Int = 0//学员是否是讲师，0不是，1是
    var cert_time: String? = null
    var avater: String? = null
    var expire_time: String? = null
    var fans_num: String? = null
    var if_audit_phone: Int? = null
    /**
     * Unlike the nullable strings, these two start empty, so a missing key reads as "" rather than
     * null.
     */
    var wechat_id: String = ""
    var author_tag: String = ""

    // NOTE:认证状态，0:未认证，1:未提交审核 2：待审核  3：不通过 4：通过
    var is_cert: String? = null
    var pmid: String? = null

    // 用户类型：1、讲师；2、学员
    var type: Int = 2

    //  状态：0、未通过；1、通过
    var state: Int = 0

    var msg: String? = null
    var teacher_id: String? = null
    var study_card_url: String? = null

    //day：天卡学习者, month：月卡学习者, year：年卡学习者, table: 公益投放学习者, selection：部长精选
    //innovate：创新课程
    var learn_time: String = "0"
    var learn_type = 0


    // 0:未参加考试或补考 1:补考通过、需要领取证书2:通过考试、未领取证书 3:已领取证书
    var exam_state = 0

    var email: String? = null


}
