/*
 * Describes one item in ExamPagerStoreListDataEntity's list; every field, counts and times
 * included, is a nullable String defaulting to null.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerStoreListDataItemEntity(
    var id: String? = null,
    var lastWriteTime: String? = null,
    var name: String? = null,
    var questionNum: String? = null,
    var storeNum: String? = null,
    var writeNum: String? = null,
    var writeStatus: String? = null
) : Serializable
