/*
 * Keeps a list of registered activities so that finishAllActivity can close all of them at once.
 * Unregistering also clears ActivitySystemManager's current activity when it is the one being
 * removed.
 */
package com.privelor.exam.manager

import android.app.Activity

import com.module.common.util.ActivitySystemManager

import java.util.ArrayList

object ActivityManager {
    private var allActivity = ArrayList<Activity>()

    /**
     * 提供出注册Activity的方法
     */
    fun registerActivity(activity: Activity) {
        allActivity.add(activity)
    }

    /**
     * 提供出销毁Activity的方法
     */
    fun unRegisterActivity(activity: Activity) {
        if (ActivitySystemManager.getCurrentActivity<Activity>() == activity)
            ActivitySystemManager.setCurrentActivity(null)

        allActivity.remove(activity)
    }

    /**
     * 结束所有的Activity
     */
    fun finishAllActivity() {
        // Every registered activity gets finish(), then the list is emptied, so a later call only
        // affects activities registered after this one.
        allActivity.forEach { it.finish() }
        allActivity.clear()
    }
}
