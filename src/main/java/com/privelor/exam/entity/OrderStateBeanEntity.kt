/*
 * Response with a nullable status, a message and an OrderStateBean that carries the payment state.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class OrderStateBeanEntity(
    var status: Int? = null,
    var msg: String? = null,
    var data: OrderStateBean? = null
) : HttpResponse(), Serializable
