/*
 * Holds the notification channel and group ids, the broadcast actions used by the notification
 * buttons and the receiver, and the package name used for the notification layouts.
 */
package com.common.player.music

object NotificationConst {
    const val CHANNEL_ID = "com.privelor.exam_channel_id_001"
    const val GROUP_ID = "com.privelor.exam_group_id_001"
    const val NOTIFY_NEXT = "com.privelor.exam.next"
    const val NOTIFY_CLOSE = "com.privelor.exam.close"
    const val NOTIFY_PLAY = "com.privelor.exam.play"
    const val NOTIFY_PAUSE = "com.privelor.exam.pause"
    const val NOTIFY_LAST = "com.privelor.exam.last"
    const val PACKAGE_NAME = "com.privelor.exam"
}
