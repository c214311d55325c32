package com.module.common.http

import java.io.Serializable

/**
 * Base of every response entity. CoroutineHttp sets errorCode "-1" and errorMsg when the request
 * or the parsing fails.
 */
open class HttpResponse : Serializable {
    var errorCode: String? = null
    var errorMsg: String? = null
}
