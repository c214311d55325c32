/*
 * Describes one paper item; every field but exam is nullable, exam defaults to false, and sortNum
 * starts at zero.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerDataItemEntity(
    var id: String? = null,
    var lastWriteTime: String? = null,
    var name: String? = null,
    var questionNum: String? = null,
    var writeNum: String? = null,
    var maxTime: Int? = null,
    var sortNum: Int? = 0,
    var rightPercent: Int? = null,//正确率
    var writeStatus: String? = null,//已完成
    var exam: Boolean = false
) : Serializable
