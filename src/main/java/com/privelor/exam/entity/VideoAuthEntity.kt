/*
 * Response envelope carrying code, message and the parsed VideoAuth in data.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class VideoAuthEntity (
	var code:Int? = null,
	var msg:String? = null,
	var data: VideoAuth? = null
): HttpResponse(), Serializable
