package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

/**
 * 套卷作答记录 实体类
 */
data class ExamPagerDetailRecordEntity(
    var code: Int? = null,
    var data: ExamPagerDetailRecordDataEntity? = null,
    var msg: String? = null
) : HttpResponse(), Serializable
