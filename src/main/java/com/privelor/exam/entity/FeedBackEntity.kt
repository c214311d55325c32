/*
 * Response carrying only a code and a message; it extends HttpResponse.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class FeedBackEntity(
    var code: Int? = null,
    var msg: String? = null
) : HttpResponse(), Serializable
