/*
 * Answer count and time, kept as strings that default to "0".
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerAnswerCountDataEntity(
    var answerNum: String = "0",
    var answerTime: String = "0",
    var uid: String? = null
) : Serializable
