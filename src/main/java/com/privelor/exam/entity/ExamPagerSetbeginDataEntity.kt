/*
 * Holds a nullable message and status that ExamPagerSetbeginEntity carries in its data field.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerSetbeginDataEntity(
    var msg: String? = null,
    var status: Int? = null
) : Serializable
