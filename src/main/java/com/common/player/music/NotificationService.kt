package com.common.player.music

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.common.player.R

class NotificationService : Service() {

    override fun onBind(intent: Intent?): IBinder? {return null}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //判断是否是8.0Android.os.Build.VERSION_CODES.O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The group and channel are created on every start. Creating one that already exists
            // with the same ID does not duplicate it.
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            //创建 NotificationChannel
            val channelGroup = NotificationChannelGroup(NotificationConst.GROUP_ID, "播放")
            notificationManager.createNotificationChannelGroup(channelGroup)

            val mChannel = NotificationChannel(NotificationConst.CHANNEL_ID, "电台、品读音频控制", NotificationManager.IMPORTANCE_LOW)
            mChannel.group = NotificationConst.GROUP_ID

            //最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(mChannel)

        }

        val intentBroadcast = Intent(this.applicationContext, NotificationClickReceiver::class.java)
        intentBroadcast.action = "showPlayer"
        // The "showPlayer" action matches no branch in NotificationClickReceiver, so tapping the
        // notification body is delivered but does nothing.
        val pIntent = PendingIntent.getBroadcast(this.applicationContext, 0, intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT)

        //通知栏显示所用到的布局文件
        val mRemoteViews = RemoteViews(NotificationConst.PACKAGE_NAME, R.layout.layout_notification_content)
        RemoteViews(NotificationConst.PACKAGE_NAME, R.layout.layout_notification_expanded)

        //android 8.0 需要设置 channelId
        val notification = NotificationCompat.Builder(applicationContext, NotificationConst.CHANNEL_ID)
                .setSmallIcon(R.drawable.aura_logo_mine)
                .setContentIntent(pIntent) //点击跳转Intent
                .setOnlyAlertOnce(false)
                .setContentTitle("音频")
                .build()

        //给Notification设置布局文件
        notification.contentView = mRemoteViews

        //startForeground（id，notification）以前台服务显示通知
        //id 不为0即可
        startForeground(5, notification)

        /**
         * 下面注册Notification布局中的点击事件
         */
        //设置点击事件
        //注意这里使用的是mRemoteViews
        //播放
        var clickIntent = Intent(NotificationConst.NOTIFY_PLAY)
        // All four PendingIntents share request code 0 but differ by action, so they stay
        // distinct. setPackage limits delivery to this app.
        mRemoteViews.setOnClickPendingIntent(R.id.player_play, PendingIntent.getBroadcast(applicationContext, 0, clickIntent.setPackage(packageName), PendingIntent.FLAG_UPDATE_CURRENT))

        //暂停
        clickIntent = Intent(NotificationConst.NOTIFY_PAUSE)
        mRemoteViews.setOnClickPendingIntent(R.id.player_pause, PendingIntent.getBroadcast(applicationContext, 0, clickIntent.setPackage(packageName), PendingIntent.FLAG_UPDATE_CURRENT))

        clickIntent = Intent(NotificationConst.NOTIFY_LAST)
        mRemoteViews.setOnClickPendingIntent(R.id.player_previous, PendingIntent.getBroadcast(applicationContext, 0, clickIntent.setPackage(packageName), PendingIntent.FLAG_UPDATE_CURRENT))

        clickIntent = Intent(NotificationConst.NOTIFY_NEXT)
        mRemoteViews.setOnClickPendingIntent(R.id.player_next, PendingIntent.getBroadcast(applicationContext, 0, clickIntent.setPackage(packageName), PendingIntent.FLAG_UPDATE_CURRENT))

        //播放列表为空时停止服务
        if (MusicPlayer.dataSource.isEmpty()) {
            stopSelf()
            // Not sticky: after the process is killed the service is not recreated. The next
            // player state change starts it again.
            return Service.START_NOT_STICKY
        }

        MusicPlayer.dataSource[MusicPlayer.getCurrentPosition()].audioCover()
        MusicPlayer.dataSource[MusicPlayer.getCurrentPosition()].audioName()

        return Service.START_NOT_STICKY
    }
}
