/*
 * Wraps the report response as an HttpResponse, with nullable code, msg and
 * ExamPagerDetailReportDataEntity payload, all defaulting to null.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class ExamPagerDetailReportEntity(
    // 错误码
    var code: Int? = null,
    // 报告数据
    var data: ExamPagerDetailReportDataEntity? = null,
    // 提示消息
    var msg: String? = null
): HttpResponse(), Serializable
