/*
 * Pairs a non-null list of Banner with a non-null list of Cate.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class HomeCateListData(
    val banner: List<Banner>,
    val cate: List<Cate>
) : Serializable
