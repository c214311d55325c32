/*
 * Response holding a code, a message and an optional submission payload; it extends HttpResponse.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class ExamPagerSubmitEntity(
    var code: Int? = null,
    var data: ExamPagerSubmitDataEntity? = null,
    var msg: String? = null
) : HttpResponse(), Serializable
