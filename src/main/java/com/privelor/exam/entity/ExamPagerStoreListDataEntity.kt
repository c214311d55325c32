/*
 * Holds the item list for ExamPagerStoreListEntity, which defaults to an empty mutable list rather
 * than null.
 */
package com.privelor.exam.entity

import java.io.Serializable
import java.util.ArrayList

data class ExamPagerStoreListDataEntity(
    var list: ArrayList<ExamPagerStoreListDataItemEntity> = arrayListOf()
) : Serializable
