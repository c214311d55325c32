/*
 * Exception carrying a numeric code and display message, filled from a reply, an ERROR entry or
 * raw values.
 */
package com.module.base.network

import com.module.base.model.IBaseResponse

open class ResponseThrowable : Exception {

    constructor(base: IBaseResponse<*>, cause: Throwable? = null) : super(cause) {
        code = base.code()
        errMsg = base.msg()
    }

    constructor(error: ERROR, cause: Throwable? = null) : super(cause) {
        code = error.code
        errMsg = error.err
    }

    constructor(code: Int, msg: String, cause: Throwable? = null) : super(cause) {
        this.code = code
        this.errMsg = msg
    }

    /**
     * Property initializers run before each constructor body, so these defaults are overwritten,
     * not the constructor assignments.
     */
    var code: Int = 0
    var errMsg: String = ""
}
