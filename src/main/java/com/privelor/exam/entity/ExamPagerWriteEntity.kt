/*
 * Response holding a code, a message and an optional write payload; it extends HttpResponse.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class ExamPagerWriteEntity(
    var code: Int? = null,
    var data: ExamPagerWriteDataEntity? = null,
    var msg: String? = null
) : HttpResponse(), Serializable
