/*
 * Posts the given request through the shared CoroutineHttp instance and returns the response
 * parsed as a CommonEntity.
 */
package com.privelor.exam.ui.viewModel

import com.module.common.http.CommonEntity
import com.module.common.http.CoroutineHttp
import com.module.common.http.HttpRequest

/**
 * 重做接口
 */
suspend fun postResetBegin(httpRequest: HttpRequest):CommonEntity {
    return CoroutineHttp.instance().post(httpRequest, CommonEntity::class.java,null)
}
