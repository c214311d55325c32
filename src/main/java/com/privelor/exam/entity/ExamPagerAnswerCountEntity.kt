package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

/**
 * desc   :用户做过此套测试的数量实体
 */
data class ExamPagerAnswerCountEntity(
    var code: Int? = null,
    var data: ExamPagerAnswerCountDataEntity? = null,
    var msg: String? = null
) : HttpResponse(), Serializable
