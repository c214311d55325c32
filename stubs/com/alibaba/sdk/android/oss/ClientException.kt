// Stand-in for the Aliyun OSS Android SDK's ClientException (upload failed on the client side).
package com.alibaba.sdk.android.oss

class ClientException(cause: Throwable) : Exception(cause)
