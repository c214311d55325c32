// Stand-in for the Aliyun OSS Android SDK's OSSProgressCallback.
package com.alibaba.sdk.android.oss.callback

fun interface OSSProgressCallback<T> {
    fun onProgress(request: T, currentSize: Long, totalSize: Long)
}
