/*
 * Wraps a response holding one exam paper's questions, extending HttpResponse, with the paper's
 * submit state, timing fields and a position index.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class ExamPagerDetailEntity(
        var code: Int? = null,
        var data: ArrayList<ExamPagerDetailDataEntity> = arrayListOf(),
        var msg: String? = null,
        var pos: Int = 0,
        var uid: String? = null,
        var paperId: String = "",
        var ifSubmit: String? = null,
        var updateTime: String? = null,
        var cateId: Int? = 0,
        var spareTime: String?=null,
        var answerTime: Int? =0
) : HttpResponse(), Serializable
