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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.common.player.R

class NotificationService : Service() {

    // Android 12+ requires every PendingIntent to say whether it is mutable.
    private val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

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

        // Tapping the notification body opens the player page itself: on Android 12+ a broadcast
        // receiver may not start an activity from a notification tap.
        val intentPlayer = Intent().setClassName(this, "com.privelor.exam.ui.activity.ListenBookDetailActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val pIntent = PendingIntent.getActivity(this.applicationContext, 0, intentPlayer, FLAGS)

        //通知栏显示所用到的布局文件
        val mRemoteViews = RemoteViews(NotificationConst.PACKAGE_NAME, R.layout.layout_notification_content)
        val mExpandedViews = RemoteViews(NotificationConst.PACKAGE_NAME, R.layout.layout_notification_expanded)

        //android 8.0 需要设置 channelId
        val notification = NotificationCompat.Builder(applicationContext, NotificationConst.CHANNEL_ID)
                .setSmallIcon(R.drawable.aura_logo_mine)
                .setContentIntent(pIntent) //点击跳转Intent
                .setOnlyAlertOnce(false)
                .setContentTitle("音频")
                .build()

        //给Notification设置布局文件
        notification.contentView = mRemoteViews
        notification.bigContentView = mExpandedViews

        /**
         * 下面注册Notification布局中的点击事件
         */
        //设置点击事件，两个布局都设置
        val setClick = { id: Int, action: String ->
            val click = PendingIntent.getBroadcast(applicationContext, 0, Intent(action).setPackage(packageName), FLAGS)
            mRemoteViews.setOnClickPendingIntent(id, click)
            mExpandedViews.setOnClickPendingIntent(id, click)
        }
        // All four PendingIntents share request code 0 but differ by action, so they stay
        // distinct. setPackage limits delivery to this app.
        //播放
        setClick(R.id.player_play, NotificationConst.NOTIFY_PLAY)
        //暂停
        setClick(R.id.player_pause, NotificationConst.NOTIFY_PAUSE)
        setClick(R.id.player_previous, NotificationConst.NOTIFY_LAST)
        setClick(R.id.player_next, NotificationConst.NOTIFY_NEXT)

        // The views are complete before the notification is posted, which copies them.
        MusicPlayer.dataSource.getOrNull(MusicPlayer.getCurrentPosition())?.let {
            mRemoteViews.setTextViewText(R.id.player_name, it.audioName())
            mExpandedViews.setTextViewText(R.id.player_name, it.audioName())
        }

        //startForeground（id，notification）以前台服务显示通知
        //id 不为0即可
        startForeground(5, notification)

        //播放列表为空时停止服务
        if (MusicPlayer.dataSource.isEmpty()) {
            stopSelf()
            // Not sticky: after the process is killed the service is not recreated. The next
            // player state change starts it again.
            return Service.START_NOT_STICKY
        }

        // The cover is loaded into both layouts and the notification is posted again when it arrives.
        for (views in arrayOf(mRemoteViews, mExpandedViews))
            Glide.with(applicationContext).asBitmap().load(MusicPlayer.dataSource[MusicPlayer.getCurrentPosition()].audioCover())
                .into(NotificationTarget(applicationContext, R.id.player_cover, views, notification, 5))

        return Service.START_NOT_STICKY
    }
}
