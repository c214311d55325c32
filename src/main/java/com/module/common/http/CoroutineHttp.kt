/*
 * Reified coroutine wrappers forward to CoroutineHttp.instance(), turning the type parameter into
 * a Class, so get<CommonEntity>(req) passes CommonEntity::class.java. Two ContextWrapper
 * extensions set the base URL and the OkHttp client on that same instance.
 */
package com.module.common.http

import android.content.ContextWrapper
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/*
* 使用协程进行io操作
* */

suspend inline fun <reified T : HttpResponse> CoroutineScope.get(
    request: HttpRequest,
    noinline progress: ((Double) -> Unit)? = null
): T = CoroutineHttp.instance().get(request, T::class.java, progress)


suspend inline fun <reified T : HttpResponse> CoroutineScope.postJson(
    request: HttpRequest,
    noinline progress: ((Double) -> Unit)? = null
): T = CoroutineHttp.instance().postJson(request, T::class.java, progress)


suspend inline fun <reified T : HttpResponse> CoroutineScope.post(
    request: HttpRequest,
    noinline progress: ((Double) -> Unit)? = null
): T = CoroutineHttp.instance().post(request, T::class.java, progress)


suspend inline fun <reified T : HttpResponse> CoroutineScope.form(
    request: HttpRequest,
    noinline progress: ((Double) -> Unit)? = null
): T = CoroutineHttp.instance().form(request, T::class.java, progress)


/**
 * Not generic: the body goes to filePathName, and the call returns a plain HttpResponse.
 */
suspend fun CoroutineScope.download(
    request: HttpRequest,
    filePathName: String,
    progress: ((Double) -> Unit)? = null
): HttpResponse = CoroutineHttp.instance().download(request, filePathName, progress)


/**
 * The ContextWrapper receiver is never read; any Activity or Application can call this.
 */
fun ContextWrapper.setBaseUrl(baseUrl: String): Unit = CoroutineHttp.instance().setBaseUrl(baseUrl)

fun ContextWrapper.setHttpClient(client: OkHttpClient): Unit =
    CoroutineHttp.instance().setHttpClient(client)
