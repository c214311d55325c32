// Stand-in for the Aliyun OSS Android SDK's PutObjectResult; url is where the upload server serves the file.
package com.alibaba.sdk.android.oss.model

class PutObjectResult(val url: String?)
