package com.privelor.exam.entity

import java.io.Serializable

/**
 * 学院 - 课程
 */
data class ClubCourseListBean(
        var id: String? = null,
        var name: String? = null,
        var teacher: ClubCourseTeacher? = null,
        var view_times: String? = null,
        var price: String? = null,
        var youhui_price: String? = null,
        var is_youhui: Int = 0,
        var three_types_roles: Int = 0,
        var thumb: String? = null
) : Serializable

data class ClubCourseTeacher(
        var name: String? = null,
        var position: String? = null
) : Serializable
