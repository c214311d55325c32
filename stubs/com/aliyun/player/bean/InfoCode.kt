// Stand-in for the Aliyun player SDK (com.aliyun.player.bean.InfoCode): the info codes this stand-in reports.
package com.aliyun.player.bean

enum class InfoCode(val value: Int) {
    LoopingStart(0),
    BufferedPosition(1),
    CurrentPosition(2),
    AutoPlayStart(3)
}
