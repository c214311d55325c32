/*
 * Response envelope carrying a code, a message and one CourseAuthorityBean as data.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class CourseAuthorityBeanEntity(
        var code: Int? = null,
        var msg: String? = null,
        var data: CourseAuthorityBean? = null
) : HttpResponse(), Serializable
