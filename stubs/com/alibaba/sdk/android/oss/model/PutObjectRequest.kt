// Stand-in for the Aliyun OSS Android SDK's PutObjectRequest (bucket, object key, local file path or content URI).
package com.alibaba.sdk.android.oss.model

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback

class PutObjectRequest(val bucketName: String, val objectKey: String, val uploadFilePath: String) {
    var progressCallback: OSSProgressCallback<PutObjectRequest>? = null
}
