/*
 * A response with a code, a message and a list of HomeBannerDataEntity banners.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class HomeBannerEntity(
    val code: Int,
    val `data`: List<HomeBannerDataEntity>,
    val msg: String
) : HttpResponse(), Serializable
