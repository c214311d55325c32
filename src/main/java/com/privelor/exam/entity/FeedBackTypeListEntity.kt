/*
 * Holds a type number and a name, plus a mutable isSelect flag that starts false.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class FeedBackTypeListEntity(
    var type: Int? = null,
    var name: String? = null,
    var isSelect: Boolean = false
) : HttpResponse(), Serializable
