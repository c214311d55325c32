// Stand-in for the Aliyun player SDK (com.aliyun.player.bean.ErrorInfo): a playback error.
package com.aliyun.player.bean

class ErrorInfo(val code: Int, val msg: String?)
