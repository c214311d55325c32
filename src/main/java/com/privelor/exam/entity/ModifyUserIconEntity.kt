/*
 * Response to a user icon change: a nullable status, message and ImageDataEntity payload.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class ModifyUserIconEntity(
    var status: Int? = null,
    var msg: String? = null,
    var data: ImageDataEntity? = null
) : HttpResponse(), Serializable
