package com.module.common.http

import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit

/**
 * Sends an HttpRequest through ApiService and parses the body with the Converter. A failed
 * request or parse does not throw: it returns an empty T with errorCode "-1" and errorMsg.
 */
class CoroutineHttp private constructor() {

    interface Converter {
        fun <T> converter(responseBody: ResponseBody, type: Class<T>): T
        fun <T> fromJson(json: String, classOfT: Class<T>): T
    }

    /**
     * What one call sends, taken from the shared request before its params are cleared.
     */
    private class Sent(
        val url: String,
        val header: Map<String, String>,
        val params: Map<String, String>,
        val files: Map<String, File>
    )

    companion object {
        private val sInstance by lazy { CoroutineHttp() }

        fun instance(): CoroutineHttp = sInstance
    }

    private var baseUrl = "http://localhost/"
    var client = OkHttpClient()
        private set
    private val converter: Converter = GSonConverter.create()
    private var apiService: ApiService? = null

    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
        apiService = null
    }

    fun setHttpClient(client: OkHttpClient) {
        this.client = client
        apiService = null
    }

    private fun api(): ApiService = apiService ?: Retrofit.Builder().baseUrl(baseUrl).client(client)
        .build().create(ApiService::class.java).also { apiService = it }

    suspend fun <T : HttpResponse> get(request: HttpRequest, clazz: Class<T>, progress: ((Double) -> Unit)?): T =
        call(request, clazz) { get(it.url, it.header) }

    suspend fun <T : HttpResponse> post(request: HttpRequest, clazz: Class<T>, progress: ((Double) -> Unit)?): T =
        call(request, clazz) { post(it.url, it.header, it.params) }

    suspend inline fun <reified T : HttpResponse> post(request: HttpRequest): T = post(request, T::class.java, null)

    suspend fun <T : HttpResponse> postJson(request: HttpRequest, clazz: Class<T>, progress: ((Double) -> Unit)?): T =
        call(request, clazz) {
            postJson(it.url, it.header, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(it.params)))
        }

    suspend fun <T : HttpResponse> form(request: HttpRequest, clazz: Class<T>, progress: ((Double) -> Unit)?): T =
        call(request, clazz) {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            it.params.forEach { (key, value) -> body.addFormDataPart(key, value) }
            it.files.forEach { (key, file) ->
                body.addFormDataPart(key, file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
            }
            form(it.url, it.header, body.build())
        }

    /**
     * Writes the body to filePathName; progress gets the written share (0..1) on the IO thread.
     */
    suspend fun download(request: HttpRequest, filePathName: String, progress: ((Double) -> Unit)?): HttpResponse =
        call(request, HttpResponse::class.java) {
            val body = download(it.url, it.header)
            val total = body.contentLength().toDouble()
            var done = 0L
            File(filePathName).apply { parentFile?.mkdirs() }.outputStream().use { out ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        if (total > 0) progress?.invoke(done / total)
                    }
                }
            }
            ResponseBody.create(MediaType.parse("application/json"), "{}")
        }

    private suspend fun <T : HttpResponse> call(
        request: HttpRequest,
        clazz: Class<T>,
        send: suspend ApiService.(Sent) -> ResponseBody
    ): T {
        return try {
            // Taken and cleared before the first suspension, so the next use of the shared request
            // starts empty.
            val sent = try {
                Sent(request.getUrl(baseUrl), request.header, HashMap(request.params), HashMap(request.files))
            } finally {
                request.clear()
            }
            val api = api()
            withContext(Dispatchers.IO) { converter.converter(api.send(sent), clazz) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // fromJson builds T as Gson would, through its no-arg constructor when there is one.
            converter.fromJson("{}", clazz).apply {
                errorCode = "-1"
                errorMsg = e.message ?: e.toString()
            }
        }
    }
}
