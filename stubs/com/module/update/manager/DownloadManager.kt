// Stand-in for the AppUpdate library's DownloadManager (azhon shape), written from the app's callers:
// an update dialog whose update button downloads the apk (the app's OkHttp client) and opens the installer.
package com.module.update.manager

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.FileProvider
import com.module.common.http.CoroutineHttp
import com.module.update.listener.OnButtonClickListener
import okhttp3.Request
import java.io.File

class DownloadManager private constructor(private val builder: Builder) {

    class Builder(internal val activity: Activity) {
        internal var apkUrl = ""
        internal var apkSize = ""
        internal var apkName = "update.apk"
        internal var showNewerToast = false
        internal var apkVersionCode = Int.MIN_VALUE
        internal var apkVersionName = ""
        internal var apkDescription = ""
        internal var jumpInstallPage = true
        internal var forcedUpgrade = false
        internal var onButtonClickListener: OnButtonClickListener? = null

        fun apkUrl(apkUrl: String) = apply { this.apkUrl = apkUrl }
        fun apkSize(apkSize: String) = apply { this.apkSize = apkSize }
        fun apkName(apkName: String) = apply { this.apkName = apkName }
        // No notification, log or styled buttons here: smallIcon, enableLog, dialogButtonTextColor,
        // showNotification and showBgdToast change nothing.
        fun smallIcon(smallIcon: Int) = this
        fun showNewerToast(show: Boolean) = apply { showNewerToast = show }
        fun apkVersionCode(versionCode: Int) = apply { apkVersionCode = versionCode }
        fun apkVersionName(versionName: String) = apply { apkVersionName = versionName }
        fun apkDescription(description: String) = apply { apkDescription = description }
        fun enableLog(enable: Boolean) = this
        fun jumpInstallPage(jump: Boolean) = apply { jumpInstallPage = jump }
        fun dialogButtonTextColor(color: Int) = this
        fun showNotification(show: Boolean) = this
        fun showBgdToast(show: Boolean) = this
        fun forcedUpgrade(forced: Boolean) = apply { forcedUpgrade = forced }
        fun onButtonClickListener(listener: OnButtonClickListener) = apply { onButtonClickListener = listener }

        fun build() = DownloadManager(this)
    }

    /**
     * Shows the update dialog, unless a version code was given that is not newer than the installed one.
     */
    fun download() {
        val activity = builder.activity
        if (builder.apkVersionCode != Int.MIN_VALUE) {
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            @Suppress("DEPRECATION")
            if (builder.apkVersionCode <= info.versionCode) {
                if (builder.showNewerToast) Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show()
                return
            }
        }
        val message = builder.apkDescription + if (builder.apkSize.isEmpty()) "" else "\n\n新版本大小：${builder.apkSize}"
        val dialog = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${builder.apkVersionName}")
            .setMessage(message)
            .setCancelable(!builder.forcedUpgrade)
            .setPositiveButton("立即更新") { _, _ ->
                builder.onButtonClickListener?.onButtonClick(OnButtonClickListener.UPDATE)
                startDownload()
            }
        if (!builder.forcedUpgrade) {
            dialog.setNegativeButton("以后再说") { _, _ ->
                builder.onButtonClickListener?.onButtonClick(OnButtonClickListener.CANCEL)
            }
        }
        dialog.show()
    }

    private fun startDownload() {
        val activity = builder.activity
        val app = activity.applicationContext
        val dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: app.cacheDir
        val file = File(dir, builder.apkName)
        val main = Handler(Looper.getMainLooper())
        Toast.makeText(app, "开始下载新版本", Toast.LENGTH_SHORT).show()
        // This stub downloads on a plain thread, with no progress, no notification and no retry.
        // The library runs the download in its own service and can show its progress in a
        // notification.
        Thread {
            val ok = try {
                CoroutineHttp.instance().client.newCall(Request.Builder().url(builder.apkUrl).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) return@use false
                    file.outputStream().use { body.byteStream().copyTo(it) }
                    true
                }
            } catch (e: Exception) {
                false
            }
            main.post {
                if (!ok) {
                    Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show()
                } else if (builder.jumpInstallPage) {
                    install(file)
                }
            }
        }.start()
    }

    /** Opens the installer through a FileProvider with the authority "<package>.fileProvider", if declared. */
    private fun install(file: File) {
        val context = builder.activity.applicationContext
        val uri = try {
            // The library declares its own FileProvider under this authority in its manifest. This
            // stub relies on the app declaring one, and without it the user only gets a toast with
            // the file path.
            FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
        } catch (e: IllegalArgumentException) {
            Toast.makeText(context, "下载完成：${file.path}", Toast.LENGTH_LONG).show()
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
