package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

/**
 * 课程 - v卡/体验卡本单位购买情况
 */
data class CourseCardBeanEntity(
        var status: Int? = null,
        var msg: String? = null,
        var data: CourseCardBean? = null
) : HttpResponse(), Serializable
