/*
 * Extends HttpResponse, wrapping ExamPagerStoreDataEntity with a code and message; each field
 * defaults to null.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class ExamPagerStoreEntity(
    var code: Int? = null,
    var data: ExamPagerStoreDataEntity? = null,
    var msg: String? = null
) : HttpResponse(), Serializable
