/*
 * Payload of a submission result: next paper ids, a message and a status.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerSubmitDataEntity(
    var nextPaperId: String = "",
    var nextPaperCatId: String? = null,
    var msg: String? = null,
    var status: Int? = null
) : Serializable
