/*
 * Holds a paper search response: a status code, a message and the list of search results.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class ExamPagerSearchListEntity(
    var code: Int? = null,
    var data: ArrayList<ExamPagerSearchDataEntity> = arrayListOf(),
    var msg: String? = null
) : HttpResponse(), Serializable
