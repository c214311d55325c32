package com.privelor.exam.entity

import java.io.Serializable

/**
 * 套卷作答记录 实体类
 */
data class ExamPagerDetailRecordDataEntity(
    var uid: String? = null,
    var paperId: String? = null,
    var ifSubmit: String? = null,
    var updateTime: String? = null,
    var spareTime: String? = null,
    var answerTime: Int? = 0,
    var maxTime: Int? = 0,
    var cateId: Int? = 0,
    var userAnswer: ArrayList<ExamPagerDetailRecordUserAnswerItemEntity> = arrayListOf()
) : Serializable
