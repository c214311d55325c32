/*
 * Extends HttpResponse with nullable code, msg and an ExamPagerDataEntity payload, all defaulting
 * to null.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class ExamPagerListEntity(
    // 错误码
    var code: Int? = null,
    // 集合数据
    var data: ExamPagerDataEntity? = null,
    // 提示消息
    var msg: String? = null,
): HttpResponse(), Serializable
