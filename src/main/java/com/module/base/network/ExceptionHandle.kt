/*
 * Maps any throwable from a network call to a ResponseThrowable, picking an ERROR category by
 * exception type so callers handle one error shape.
 */
package com.module.base.network

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionHandle {
    /**
     * 使用网络框架自定义的异常类
     */
    fun handleException(e: Throwable): ResponseThrowable {
        // Branches are tried top to bottom, so the pass-through check runs before any type mapping
        // and the message fallback only after all known types fail.
        return when {
            // Already-converted errors pass through unchanged, so handling the same error twice
            // keeps its original code and message.
            e is ResponseThrowable -> {
                e
            }

            e is HttpException -> {
                //均视为网络错误
                ResponseThrowable(ERROR.HTTP_ERROR, e)
            }

            e is JsonParseException
                    || e is JSONException
                    || e is ParseException
                    || e is MalformedJsonException -> {
                //均视为解析错误
                ResponseThrowable(ERROR.PARSE_ERROR, e)
            }

            e is ConnectException -> {
                //均视为网络错误
                ResponseThrowable(ERROR.NETWORK_ERROR, e)
            }

            e is SSLException -> {
                //均视为证书错误
                ResponseThrowable(ERROR.SSL_ERROR, e)
            }

            e is SocketTimeoutException -> {
                //均视为网络超时
                ResponseThrowable(ERROR.TIMEOUT_ERROR, e)
            }

            e is UnknownHostException -> {
                //未知主机也视为网络超时
                ResponseThrowable(ERROR.TIMEOUT_ERROR, e)
            }

            // Any other throwable keeps its own text under the UNKNOWN code; for example an
            // exception with message "boom" gives errMsg "boom", while a null or empty message
            // falls to the else branch.
            e.message?.isNotEmpty() == true -> {
                //其它错误
                ResponseThrowable(ERROR.UNKNOWN.code, e.message!!, e)
            }

            else -> {
                //未知错误
                ResponseThrowable(ERROR.UNKNOWN, e)
            }
        }
    }

}
