// Stand-in for the Aliyun OSS Android SDK's OSSAsyncTask: the handle of one running upload.
package com.alibaba.sdk.android.oss.internal

import okhttp3.Call

class OSSAsyncTask<T> {
    @Volatile
    var call: Call? = null
}
