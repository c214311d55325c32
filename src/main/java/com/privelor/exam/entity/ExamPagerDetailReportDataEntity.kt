/*
 * Holds one exam paper's result report: counts, percentage, timing and per-question answers, all
 * defaulting to zero, null or an empty list.
 */
package com.privelor.exam.entity

import java.io.Serializable

/**
 * Whole-object serialization works because each questions element is itself a Serializable
 * ExamPagerDetailReportDataQuestionEntity.
 */
data class ExamPagerDetailReportDataEntity(
    // 正确百分比
    var rightPercent: Int? = 0,
    // 名称
    var name: String? = null,
    // 最后完成时间
    var lastWriteTime: String? = null,
    // 目标地址
    var targetUrl: String? = null,
    // 已完成题量
    var writeNum: Int? = 0,
    // 正确题量
    var rightNum: Int? = 0,
    // 错误题量
    var wrongNum: Int? = 0,
    // 总题量
    var totalNum: Int? = 0,
    // 消耗时长
    var spendTime: Int? = 0,
    // 题答案
    var questions: ArrayList<ExamPagerDetailReportDataQuestionEntity> = arrayListOf()
): Serializable
