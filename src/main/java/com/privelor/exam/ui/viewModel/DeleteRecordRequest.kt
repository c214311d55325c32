/*
 * Posts the given HttpRequest through the shared CoroutineHttp instance and parses the response as
 * a CommonEntity.
 */
package com.privelor.exam.ui.viewModel

import com.module.common.http.CommonEntity
import com.module.common.http.CoroutineHttp
import com.module.common.http.HttpRequest

internal class DeleteRecordRequest(private val httpRequest: HttpRequest) {
    internal suspend operator fun invoke(): CommonEntity {
        return CoroutineHttp.instance().post(httpRequest, CommonEntity::class.java, null)
    }
}
