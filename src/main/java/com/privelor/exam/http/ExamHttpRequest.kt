package com.privelor.exam.http

import com.privelor.exam.manager.UserManager
import com.privelor.exam.tool.TokenUtil
import com.module.common.http.HttpRequest

/**
 * 接口的类
 */
class ExamHttpRequest(url: String = "") : HttpRequest(url) {

    /**
     * Rebuilt on every read from the current UserManager state; userId and secret must be non-null
     * or reading this throws.
     */
    override val header: Map<String, String>
        get() {
            val map: MutableMap<String, String> = HashMap()
            val uid = UserManager.getInstance().userId!!
            val secret = UserManager.getInstance().secret!!
            var token = uid
            // An empty uid falls back to the date-based token.
            if (token.isEmpty()) {
                token = TokenUtil().dateToken
            } else {
                token = TokenUtil().getUidToken(uid)
            }
            map["apud"] = uid
            map["aptk"] = token
            map["secket"] = secret
            map["osName"] = "Android"
            map["verName"] = "2.0.0"
            map["version"] = "2"
            map["apid"] = "exam.example"
            return map
        }

    /**
     * Always targets the app host, the same one as AppHttpRequest; the baseUrl argument is not
     * used.
     */
    override fun getUrl(baseUrl: String): String {
        return "https://app.example" + super.getUrl("https://app.example")
    }
}
