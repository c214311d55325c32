package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

/**
 * 栏目信息
 */
data class ColumnBeanEntity(
        var code: Int? = null,
        var msg: String? = null,
        var data: List<ColumnBean>? = null
) : HttpResponse(), Serializable
