// Stand-in for the app's OSS upload wrapper that lived in the XPopup module, written from its caller
// (FeedBackViewModel): uploads one file through the Aliyun OSS client and answers on the main thread.
package com.module.common.weight.xpopup.util.oss

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

class OssService private constructor() {
    private var ossClient: OSSClient? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        if (ossClient == null) ossClient = OSSClient(context, ENDPOINT)
    }

    fun uploadFile(path: String, callBack: ALiCallBack): OSSAsyncTask<*> {
        val client = ossClient ?: throw IllegalStateException("OssService.init was not called")
        val objectKey = "feedback/" + System.currentTimeMillis() + "_" + path.substringAfterLast('/')
        val request = PutObjectRequest(BUCKET, objectKey, path)
        request.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            mainHandler.post { callBack.process(currentSize, totalSize) }
        }
        return client.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                val url = result.url ?: client.endpoint + "/" + request.objectKey
                mainHandler.post { callBack.onSuccess(request, result, url) }
            }

            override fun onFailure(
                request: PutObjectRequest,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                mainHandler.post { callBack.onError() }
            }
        })
    }

    interface ALiCallBack {
        fun onSuccess(putObjectRequest: PutObjectRequest, result: PutObjectResult?, url: String)
        fun onError()
        fun process(process: Long, total: Long)
    }

    companion object {
        private const val ENDPOINT = "https://oss.example"
        private const val BUCKET = "exam-feedback"
        private val service by lazy { OssService() }

        @JvmStatic
        fun getInstance(): OssService = service
    }
}
