/*
 * Turns broadcasts from the notification buttons and the audio-becoming-noisy broadcast into calls
 * on MusicPlayer. The pause action and the noisy broadcast both pause playback, and a toast is
 * shown when there is no next or previous item.
 */
package com.common.player.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.module.common.toast.ToastUtils

class NotificationClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            when (intent.action) {
                NotificationConst.NOTIFY_PLAY -> MusicPlayer.startSource()
                NotificationConst.NOTIFY_PAUSE, AudioManager.ACTION_AUDIO_BECOMING_NOISY -> MusicPlayer.pauseSource()
                // The close action is received but does nothing.
                NotificationConst.NOTIFY_CLOSE -> {
                }
                NotificationConst.NOTIFY_NEXT -> {
                    if (MusicPlayer.haveNextOne()) MusicPlayer.playNext()
                    else ToastUtils.show("暂无下一首")
                }
                NotificationConst.NOTIFY_LAST -> {
                    if (MusicPlayer.haveLastOne()) MusicPlayer.playLast()
                    else ToastUtils.show("暂无上一首")
                }
            }
        } catch (ignored: Exception) {

        }
    }
}
