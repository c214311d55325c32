package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable

/**
 * 版本更新检查
 */
data class AppVersionsCheckEntity(
        var code: Int? = null,
        var msg: String? = null,
        var data: AppVersionsCheckData? = null
) : HttpResponse(), Serializable

data class AppVersionsCheckData(
        var forceupdate: Int = 0,
        var addr: String = "",
        var size: String = "",
        var version: String = "",
        var desp: String = ""
) : Serializable
