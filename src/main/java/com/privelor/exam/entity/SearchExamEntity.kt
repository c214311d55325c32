/*
 * Mutable serializable HTTP response; code and msg default to null, and data defaults to an empty
 * list.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class SearchExamEntity(
    var code: Int ?=null,
    var data: ArrayList<ExamPagerSearchDataEntity> = ArrayList(),
    var msg: String ?=null
) : HttpResponse(), Serializable
