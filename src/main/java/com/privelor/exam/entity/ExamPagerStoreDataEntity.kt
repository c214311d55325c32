/*
 * Holds a nullable message and status that ExamPagerStoreEntity carries in its data field.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerStoreDataEntity(
    var msg: String? = null,
    var status: Int? = null
) : Serializable
