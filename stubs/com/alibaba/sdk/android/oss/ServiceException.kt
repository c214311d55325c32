// Stand-in for the Aliyun OSS Android SDK's ServiceException (the server refused the upload).
package com.alibaba.sdk.android.oss

class ServiceException(val statusCode: Int, message: String) : Exception(message)
