package com.privelor.exam.entity

import java.io.Serializable

/**
 * 套卷作答结果列表 实体类
 */
data class ExamPagerDetailRecordUserAnswerItemEntity(
    var id: String? = null,
    var optionResult: ArrayList<String> = arrayListOf(),
    var questionResult: String? = null,
    var type: String? = null
) : Serializable
