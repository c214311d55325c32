/*
 * Posts a caller-built HttpRequest as JSON through CoroutineHttp and parses the reply into
 * ExamPagerDetailRecordEntity, passing null for the last postJson argument.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerDetailRecordEntity
import com.module.common.http.CoroutineHttp
import com.module.common.http.HttpRequest
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchPagerDetailRecord(
    httpRequest: HttpRequest
) = CoroutineHttp.instance().postJson(
    httpRequest,
    ExamPagerDetailRecordEntity::class.java, null)
