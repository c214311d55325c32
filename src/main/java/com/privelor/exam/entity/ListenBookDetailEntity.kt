/*
 * Response wrapper pairing a status code and message with one course's details.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class ListenBookDetailEntity(
    val code: Int,
    val data: ListenBookDetailData,
    val msg: String
): HttpResponse(), Serializable
