/*
 * Keeps a process-wide list of Activity instances that callers register and unregister themselves,
 * with the newest entry treated as the top. Callers can look entries up by instance or exact
 * class, count them, read the top, and ask whole groups to finish. A separate nullable field holds
 * an activity set from outside, and it is not tied to the list. A reflective lookup finds a
 * non-paused activity through the platform's ActivityThread without using the list.
 * exitApplication finishes every listed activity and then ends the process.
 */
package com.module.common.util

import android.app.Activity
import android.os.Process
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.util.Stack

/**
 * activity栈管理者
 */
object ActivitySystemManager {

    /**
     * 堆栈
     */
    private val mActivityList = Stack<Activity>()

    /**
     * 记录当前的Activity
     */
    private var mCurrentActivity: Activity? = null

    /**
     * 加入在新activity
     */
    fun addActivity(activity: Activity) {
        // Duplicates are not checked, so an instance added twice is stored twice.
        mActivityList.add(activity)
    }

    fun removeActivity(activity: Activity) {
        // Stack.remove(Object) drops only the first matching entry, so an instance that was added
        // twice keeps one entry after a single call.
        if (mActivityList.contains(activity)) {
            mActivityList.remove(activity)
        }
    }

    /**
     * 结束所有的activity
     */
    fun finishAll() {
        // finish() only asks each activity to close, and the list is not cleared here; entries
        // stay until removeActivity is called for them.
        for (activity in mActivityList) {
            activity.finish()
        }
    }

    /**
     * 结束除了XXXActivity以外所有的activity
     */
    fun finishAllExcept(activity: Activity) {
        for (a in mActivityList) {
            if (a == activity) {
                continue
            }
            a.finish()
        }
    }

    fun finishAllExcept(clazz: Class<*>) {
        for (a in mActivityList) {
            // This compares the exact runtime class, so subclasses of clazz are not spared; with
            // clazz = BaseActivity, a MainActivity that extends it is still finished.
            if (a.javaClass == clazz) {
                continue
            }
            a.finish()
        }
    }

    /**
     * 获取指定类的Activity
     */
    fun <T> getActivity(clazz: Class<*>): T? {
        // The scan runs from the bottom, so the oldest matching instance is returned; the cast to
        // T is unchecked, so a wrong T fails at the caller.
        for (activity in mActivityList) {
            if (activity.javaClass == clazz) {
                return activity as T
            }
        }
        return null
    }

    fun getActivityCount(clazz: Class<*>): Int {
        var count = 0
        for (activity in mActivityList) {
            if (activity.javaClass == clazz) {
                // Exact class match only; two open instances of the same class give 2.
                count++
            }
        }
        return count
    }

    /**
     * 校验activity是否存在
     */
    fun isExistActivity(activity: Activity): Boolean {
        if (mActivityList.size == 0) {
            return false
        }
        var isExist = false
        // The loop keeps going after a match, but the result is still true if any entry matches;
        // an empty list returns false early.
        for (a in mActivityList) {
            if (a == activity) {
                isExist = true
            }
        }
        return isExist
    }

    fun isExistActivity(clazz: Class<*>): Boolean {
        if (mActivityList.size == 0) {
            return false
        }
        var isExist = false
        for (a in mActivityList) {
            if (a.javaClass == clazz) {
                isExist = true
            }
        }
        return isExist
    }

    /**
     * 获取栈管理内的所有activity
     */
    fun getActivityList(): List<Activity> {
        // Returns the live Stack itself, so later add and remove calls show through the returned
        // reference.
        return mActivityList
    }

    /**
     * 最上面的activity
     */
    fun <T> getCurrentActivity(): T? {
        return if (mActivityList.size > 0) {
            // The top is the last index; with 3 entries it reads index 2, and an empty list gives
            // null.
            mActivityList[mActivityList.size - 1] as T
        } else null
    }

    /**
     * 最上面的activity
     */
    fun <T> currentActivity(): T? {
        return if (mActivityList.size > 0) {
            mActivityList.lastElement() as T
        } else null
    }

    /**
     * 退出应用程序
     */
    @JvmOverloads
    fun exitApplication(status: Int = 0) {
        finishAll()
        // killProcess targets this process; System.exit and the throw are reached only if the
        // earlier call returns.
        Process.killProcess(Process.myPid())
        System.exit(status)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    fun setCurrentActivity(currentActivity: Activity?) {
        // Nothing in the list methods updates this field, so it stays whatever the caller last
        // set, including a finished activity.
        mCurrentActivity = currentActivity
    }

    fun getmCurrentActivity(): Activity? {
        return mCurrentActivity
    }

    /**
     * 反射获取当前的Activity
     */
    fun getFieldCurrentActivity(): Activity? {
        try {
            // Calls the static currentActivityThread() to get the thread instance, reads its
            // private mActivities map, and returns the activity field of the first record whose
            // paused flag is false. If no record qualifies, or one of the caught reflection errors
            // occurs, the result is null.
            val activityThread: Class<*> = Class.forName("android.app.ActivityThread")
            val currentActivityThread = activityThread.getMethod("currentActivityThread")
            val thread = currentActivityThread.invoke(null)
            val activitiesField: Field = activityThread.getDeclaredField("mActivities")
            activitiesField.setAccessible(true)
            val activities = activitiesField.get(thread) as Map<*, *>
            val values = activities.values
            // The map's iteration order decides which record wins when more than one is not
            // paused.
            for (obj in values) {
                val c: Class<*> = obj!!.javaClass
                val pausedField: Field = c.getDeclaredField("paused")
                pausedField.setAccessible(true)
                if (!pausedField.getBoolean(obj)) {
                    val activityField: Field = c.getDeclaredField("activity")
                    activityField.setAccessible(true)
                    return activityField.get(obj) as Activity
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return null
    }
}
