/*
 * Holds one exam paper search result; all six fields, counts included, are nullable Strings, so
 * counts need parsing before arithmetic.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerSearchDataEntity(
    // 列表id
    var id: String? = null,
    // 上次完成时间
    var lastWriteTime: String? = null,
    // 名称
    var name: String? = null,
    // 总题量
    var questionNum: String? = null,
    // 完成数量
    var writeNum: String? = null,
    // 完成状态
    var writeStatus: String? = null
): Serializable
