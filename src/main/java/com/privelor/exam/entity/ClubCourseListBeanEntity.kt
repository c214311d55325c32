package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

/**
 * 学院 - 某课程标签下 - 课程列表
 */
data class ClubCourseListBeanEntity(
        var code: Int? = null,
        var msg: String? = null,
        var data: List<ClubCourseListBean>? = null
) : HttpResponse(), Serializable
