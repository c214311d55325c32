/*
 * Extends HttpResponse, wrapping ExamPagerSetbeginDataEntity with a code and message; each field
 * defaults to null.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class ExamPagerSetbeginEntity(
    var code: Int? = null,
    var data: ExamPagerSetbeginDataEntity? = null,
    var msg: String? = null
) : HttpResponse(),Serializable
