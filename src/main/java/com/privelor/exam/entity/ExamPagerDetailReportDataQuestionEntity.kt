/*
 * Holds one report question's answer status and sort position, both defaulting to zero.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerDetailReportDataQuestionEntity(
    // 答案状态
    var answerStatus: Int = 0,
    // 排序
    var sort_num: Int = 0
): Serializable
