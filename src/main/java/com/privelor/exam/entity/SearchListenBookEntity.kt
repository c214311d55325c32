/*
 * Serializable HTTP response with a code, message and non-null DataListenBook payload.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class SearchListenBookEntity(
    val code: Int,
    val data: DataListenBook,
    val msg: String
) : HttpResponse(), Serializable
