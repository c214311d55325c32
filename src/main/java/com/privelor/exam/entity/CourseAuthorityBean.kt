/*
 * Carries a user's purchase and entitlement flags as decoded by Gson, with every Boolean field
 * read through BooleanTypeAdapter rather than Gson's default boolean handling. Five flags also
 * accept an alternate JSON key through SerializedName, so a payload using either name fills the
 * same field; if_vcard_received and if_force_free have no such annotation and match their own
 * field names. Each flag starts as false, so a key missing from the payload leaves it false. The
 * authority getter reduces the flags to one integer code and is evaluated on each read, so setting
 * any flag changes the next result.
 */
package com.privelor.exam.entity

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.module.base.network.BooleanTypeAdapter
import java.io.Serializable

/**
 * The authority when-expression returns the code of the first branch whose condition holds, so
 * branch order decides overlapping cases: status_study_card alone yields 1 whatever else is set.
 * Some codes are shared between branches; for example, 8 means no purchase at all and also a
 * v-card whose mail was received. Tracing experience card + v-card + if_vcard_received true with
 * study false: the code-3 branch fails on !if_vcard_received, and the next branch returns 8.
 * Single course + v-card + cloud course without an experience card matches the code-6 or code-5
 * branch first, so it never reaches the code-7 branch.
 */
class CourseAuthorityBean : Serializable {

    /**
     * true :购买单个课程
     * false：未购买单个课程
     */
    @SerializedName(value = "status_aura_course", alternate = ["if_buy_single"])
    @JsonAdapter(BooleanTypeAdapter::class)
    var status_aura_course: Boolean = false

    /**
     * true :体验卡
     * false: 不是体验卡
     */
    @SerializedName(value = "status_experience_card", alternate = ["try_card_status"])
    @JsonAdapter(BooleanTypeAdapter::class)
    var status_experience_card: Boolean = false

    /**
     * true :已购买v卡
     * false ：未购买v卡
     */
    @SerializedName(value = "status_v_authentication", alternate = ["is_cert"])
    @JsonAdapter(BooleanTypeAdapter::class)
    var status_v_authentication: Boolean = false

    /**
     * true :已购买大课
     * false ：未购买大课
     */
    @SerializedName(value = "status_cloud_course", alternate = ["if_buy_big"])
    @JsonAdapter(BooleanTypeAdapter::class)
    var status_cloud_course: Boolean = false

    /**
     * true :购买了备考精课
     * false ：未购买备考精课
     */
    @SerializedName(value = "status_study_card", alternate = ["study_card_status"])
    @JsonAdapter(BooleanTypeAdapter::class)
    var status_study_card: Boolean = false
    /**
     * 是否收到邮件，true 为是，false为否
     */
    @JsonAdapter(BooleanTypeAdapter::class)
    var if_vcard_received: Boolean = false

    /**
     * 是否免割：true 为是，false为否
     */
    @JsonAdapter(BooleanTypeAdapter::class)
    var if_force_free: Boolean = false

    /**
     * 权限类型
     * 获取状态
     */
    val authority: Int?
        get() = when {
            //备考精
            status_study_card -> 1
            //只购买体验卡
            status_experience_card && !status_cloud_course && !status_v_authentication &&
                    !status_study_card -> 2
            // 购买了体验卡+v卡不含邮寄地址
            status_experience_card && status_v_authentication && !status_study_card &&
                    !if_vcard_received -> 3
            // 购买了体验卡+v卡含有邮寄地址
            status_experience_card && status_v_authentication && !status_study_card &&
                    if_vcard_received -> 8
            // 只购买体验卡+大课
            status_experience_card && status_cloud_course && !status_v_authentication &&
                    !status_study_card -> 4
            // 只购买单课
            status_aura_course && !status_experience_card && !status_cloud_course &&
                    !status_v_authentication && !status_study_card -> 5
            // 单课+v卡不含邮寄地址
            status_aura_course && !status_experience_card && status_v_authentication &&
                    !status_study_card && !if_vcard_received -> 6
            // 单课+v卡含有邮寄地址
            status_aura_course && !status_experience_card && status_v_authentication &&
                    !status_study_card && if_vcard_received -> 5
            // 单课+大课
            status_aura_course && !status_experience_card && status_cloud_course &&
                    !status_v_authentication && !status_study_card -> 7
            // 未购买任何课程
            !status_aura_course && !status_experience_card && !status_cloud_course &&
                    !status_v_authentication && !status_study_card -> 8
            // 只购买 v卡不含邮寄地址
            !status_aura_course && !status_experience_card && status_v_authentication &&
                    !status_study_card && !if_vcard_received -> 9
            // 只购买 v卡含有邮寄地址
            !status_aura_course && !status_experience_card && status_v_authentication &&
                    !status_study_card && if_vcard_received -> 8
            // 只购买大课
            !status_aura_course && !status_experience_card && status_cloud_course &&
                    !status_v_authentication && !status_study_card -> 10
            // 只有免割
            if_force_free && !status_cloud_course && !status_v_authentication &&
                    !status_study_card -> 11
            // 免割 + v卡不含邮寄地址
            if_force_free && status_v_authentication && !status_study_card &&
                    !if_vcard_received -> 12
            // 免割 + v卡含邮寄地址
            if_force_free && status_v_authentication && !status_study_card &&
                    if_vcard_received -> 11
            // 免割 + 大课
            if_force_free && status_cloud_course && !status_v_authentication &&
                    !status_study_card -> 13
            else -> null
        }


}
