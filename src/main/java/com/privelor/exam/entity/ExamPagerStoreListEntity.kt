/*
 * Extends HttpResponse, wrapping ExamPagerStoreListDataEntity with a code and message; each field
 * defaults to null.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class ExamPagerStoreListEntity(
    var code: Int? = null,
    var data: ExamPagerStoreListDataEntity? = null,
    var msg: String? = null
) : HttpResponse(), Serializable
