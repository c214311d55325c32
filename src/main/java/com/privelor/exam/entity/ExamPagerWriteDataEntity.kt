/*
 * Payload of a write result, carrying only a message and a status.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerWriteDataEntity(
    var msg: String? = null,
    var status: Int? = null
) : Serializable
