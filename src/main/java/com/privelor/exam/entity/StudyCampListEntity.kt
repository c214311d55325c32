/*
 * HTTP response whose code, msg and HomeRecommendDataBean list are nullable and default to null.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class StudyCampListEntity(
    var code: Int ?=null,
    var data: List<HomeRecommendDataBean> ?=null,
    var msg: String ?=null
) : HttpResponse(), Serializable
