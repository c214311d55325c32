package com.privelor.exam.entity

import java.io.Serializable

/**
 * 学习卡状态: 0 未开通 / 1 已开通 / 2 已过期
 */
data class CourseCardBean(
        var state: Int? = null,
        var url: String? = null
) : Serializable
