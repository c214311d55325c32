/*
 * Serializable HTTP response pairing a code and message with a non-null DataAuraCourse payload.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class SearchAuraCourseEntity(
    val code: Int,
    val data: DataAuraCourse,
    val msg: String
) : HttpResponse(), Serializable
