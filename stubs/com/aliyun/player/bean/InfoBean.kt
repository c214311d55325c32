// Stand-in for the Aliyun player SDK (com.aliyun.player.bean.InfoBean): one info report of the player.
package com.aliyun.player.bean

class InfoBean(val code: InfoCode, val extraValue: Long)
