package com.module.common.http

import java.io.File
import java.net.URLEncoder

/**
 * A request path with its params. The *HttpPath objects share one instance per endpoint, so
 * CoroutineHttp takes the params and clears them as it sends the request.
 */
open class HttpRequest(url: String = "") {

    private val path = url

    internal val params = LinkedHashMap<String, String>()
    internal val queries = LinkedHashMap<String, String>()
    internal val files = LinkedHashMap<String, File>()

    open val header: Map<String, String>
        get() = emptyMap()

    /**
     * Only the path and the putQuery string; subclasses put their host in front.
     */
    open fun getUrl(baseUrl: String): String {
        if (queries.isEmpty()) return path
        return path + (if (path.contains('?')) "&" else "?") + queries.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
    }

    fun putParam(key: String, value: String): HttpRequest {
        params[key] = value
        return this
    }

    fun putQuery(key: String, value: String): HttpRequest {
        queries[key] = value
        return this
    }

    fun putFile(key: String, file: File): HttpRequest {
        files[key] = file
        return this
    }

    /**
     * Sends this request as postJson; the stand-in and both hosts read params from a JSON body.
     */
    suspend inline fun <reified T : HttpResponse> execute(): T =
        CoroutineHttp.instance().postJson(this, T::class.java, null)

    internal fun clear() {
        params.clear()
        queries.clear()
        files.clear()
    }
}
