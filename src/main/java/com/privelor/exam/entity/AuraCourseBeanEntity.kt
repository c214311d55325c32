/*
 * Response envelope pairing a status code and message with an optional course payload, all null by
 * default.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class AuraCourseBeanEntity(
    var code: Int? = null,
    var msg: String? = null,
    var data: AuraCourseBean? = null
) : HttpResponse(), Serializable
