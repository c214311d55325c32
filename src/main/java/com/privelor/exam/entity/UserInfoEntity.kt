/*
 * Response envelope wrapping one user record with the server's message and status.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class UserInfoEntity(
	var data: UserInfoDataEntity? = null,
	var msg: String? = null,
	var status: Int? = null) : HttpResponse(), Serializable
