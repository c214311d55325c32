/*
 * HTTP response using status instead of code, with a message and a TestData list.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

data class TestEntity(
    val data: List<TestData>,
    val msg: String,
    val status: Int
) : HttpResponse(), Serializable
