/*
 * Holds a category-list response; data starts as an empty list rather than null.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class ExamCateListEntity(
    var code: Int? = null,
    var data: ArrayList<ExamCateListDataEntity> = ArrayList(),
    var msg: String? = null
) : HttpResponse(), Serializable
