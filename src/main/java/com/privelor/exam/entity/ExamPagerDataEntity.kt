/*
 * Holds paper items in a list that starts empty rather than null.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamPagerDataEntity(var list: ArrayList<ExamPagerDataItemEntity> = arrayListOf()) :
    Serializable
