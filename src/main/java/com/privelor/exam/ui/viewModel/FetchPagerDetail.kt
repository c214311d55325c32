/*
 * Posts a caller-built HttpRequest as JSON through the shared CoroutineHttp instance and returns
 * the response parsed as ExamPagerDetailEntity, with null as the last postJson argument.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerDetailEntity
import com.module.common.http.CoroutineHttp
import com.module.common.http.HttpRequest
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchPagerDetail(
    httpRequest: HttpRequest
) = CoroutineHttp.instance().postJson(
    httpRequest,
    ExamPagerDetailEntity::class.java, null)
