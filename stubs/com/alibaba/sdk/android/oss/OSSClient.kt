// Stand-in for the Aliyun OSS Android SDK's OSSClient: sends the file as a multipart POST (OkHttp) to the
// upload URL of the system property "standin.upload.url" and reads {"url": "..."} from the answer.
package com.alibaba.sdk.android.oss

import android.content.Context
import android.net.Uri
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import org.json.JSONObject
import java.io.File

class OSSClient(context: Context, val endpoint: String) {
    private val context = context.applicationContext

    fun asyncPutObject(
        request: PutObjectRequest,
        callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>
    ): OSSAsyncTask<PutObjectResult> {
        val task = OSSAsyncTask<PutObjectResult>()
        Thread {
            var result: PutObjectResult? = null
            var clientException: ClientException? = null
            var serviceException: ServiceException? = null
            try {
                val path = request.uploadFilePath
                val bytes = if (path.startsWith("content:")) {
                    context.contentResolver.openInputStream(Uri.parse(path))!!.use { it.readBytes() }
                } else {
                    File(path.removePrefix("file://")).readBytes()
                }
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("key", request.objectKey)
                    .addFormDataPart("file", request.objectKey.substringAfterLast('/'), ProgressBody(request, bytes))
                    .build()
                // The endpoint and the bucket name go unused here: the stub posts the file as a
                // multipart form to this URL, whereas the real client PUTs the object into the
                // bucket at the endpoint. The url in PutObjectResult comes from this server's JSON
                // reply, a field the real result lacks.
                val url = System.getProperty("standin.upload.url", "https://app.example/Upload/ossUpload")!!
                val call = client.newCall(Request.Builder().url(url).post(body).build())
                task.call = call
                call.execute().use { response ->
                    val text = response.body()?.string().orEmpty()
                    if (response.isSuccessful) {
                        result = PutObjectResult(JSONObject(text).optString("url").ifEmpty { null })
                    } else {
                        serviceException = ServiceException(response.code(), text)
                    }
                }
            } catch (e: Exception) {
                clientException = ClientException(e)
            }
            val done = result
            if (done != null) callback.onSuccess(request, done)
            else callback.onFailure(request, clientException, serviceException)
        }.start()
        return task
    }

    /** The file's bytes, reporting progress to the request's progress callback as they are written. */
    private class ProgressBody(val request: PutObjectRequest, val bytes: ByteArray) : RequestBody() {
        override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

        override fun contentLength(): Long = bytes.size.toLong()

        override fun writeTo(sink: BufferedSink) {
            var written = 0
            while (written < bytes.size) {
                val count = minOf(8192, bytes.size - written)
                sink.write(bytes, written, count)
                written += count
                request.progressCallback?.onProgress(request, written.toLong(), bytes.size.toLong())
            }
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
