/*
 * Response to a login code request; status and message default to null.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class LoginGetCodeEntity(
    var status:Int ?= null,
    var msg:String ?= null
) : HttpResponse(), Serializable
