/*
 * A response with a code, a message and one HomeCateListData holding banners and categories.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class HomeCaseListEntity(
    val code: Int,
    val `data`: HomeCateListData,
    val msg: String
) : HttpResponse(), Serializable
