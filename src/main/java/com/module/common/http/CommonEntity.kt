/*
 * Common response fields, which Gson reads from "code" or "status".
 */
package com.module.common.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommonEntity(
    @SerializedName(value = "code", alternate = ["status"])
    var code: Int = -1,
    var msg: String? = null
) : HttpResponse(), Serializable {
    /**
     * Only codes 1, 200 and 10000 pass, so the default -1 fails.
     */
    fun success(): Boolean {
        return code == 1 ||
                code == 200 ||
                code == 10000
    }
}
