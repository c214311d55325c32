/*
 * Holds app-wide values that init receives once: the Application, the thread init runs on, two
 * flags and build details, all read back through getters. A Handler on the main looper posts,
 * delays and cancels Runnables so they run on the main thread. getAppContext and getApplication
 * throw a NullPointerException through !! if init has not run.
 */
package com.module.common.util

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

object AppUtils {
    private var mContext: Application? = null
    private var mUiThread: Thread? = null
    /**
     * Bound to the main looper, so posted Runnables run on the main thread whatever thread posts
     * them.
     */
    private val sHandler = Handler(Looper.getMainLooper())
    /**
     * These defaults apply until init runs: debug is true and the third-party flag is false.
     */
    private var mDebugState = true
    private var mOpenThirdState = false

    var applicationId = ""
        private set

    var versionCode = 1
        private set

    var versionName = ""
        private set

    var buildTime = ""
        private set

    var channelName = ""
        get() = field
        private set

    fun init(context: Application, isDebug: Boolean, isOpenThird: Boolean, applicationId: String, versionCode: Int, versionName: String, buildTime: String, channelName: String) {
        mContext = context
        // isUIThread is right only if init runs on the main thread; before init, mUiThread is null
        // and isUIThread returns false.
        mUiThread = Thread.currentThread()
        mDebugState = isDebug
        mOpenThirdState = isOpenThird
        this.applicationId = applicationId
        this.versionCode = versionCode
        this.versionName = versionName
        this.buildTime = buildTime
        this.channelName = channelName
    }

    fun getAppContext(): Context = mContext!!

    fun getApplication(): Application = mContext!!

    fun isDebug() = mDebugState

    fun isOpenThird() = mOpenThirdState

    fun isUIThread() = Thread.currentThread() == mUiThread

    fun runOnUI(r: Runnable) {
        sHandler.post(r)
    }

    fun runOnUIDelayed(r: Runnable, delayMills: Long) {
        sHandler.postDelayed(r, delayMills)
    }

    fun removeRunnable(r: Runnable?) {
        if (r == null) {
            // A null argument clears every pending callback and message on this shared handler,
            // including ones posted by other callers.
            sHandler.removeCallbacksAndMessages(null)
        } else {
            sHandler.removeCallbacks(r)
        }
    }

}
