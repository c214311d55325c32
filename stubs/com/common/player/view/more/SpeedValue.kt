// Stand-in for the Aliyun player demo UI (com.common.player.view.more): the playback speeds offered.
package com.common.player.view.more

enum class SpeedValue(val value: Float) {
    ZeroPointSevenFive(0.75f),
    One(1f),
    OnePointTwoFive(1.25f),
    OneHalf(1.5f),
    Twice(2f)
}
