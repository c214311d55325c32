/*
 * Holds app settings and flags as properties that read and write persisted key-value storage
 * through SpUtils. One value, the question-brushing timestamp, is kept in ACache instead so that
 * it expires. A single instance is created lazily by the private field's getter and is reached
 * through getInstance or instance. Each getter passes a default to use when its key has nothing
 * stored, and a small set of plain functions lets Java-style callers reach three of the
 * properties.
 */
package com.privelor.exam.manager

import com.module.common.tools.ACache
import com.module.common.util.AppUtils
import com.module.common.util.SpUtils

class SetManager private constructor() {

    companion object {
        /**
         * The getter creates the instance on the first read and keeps it in the backing field, so
         * every later read returns that same object.
         */
        private var manager: SetManager? = null
            get() {
                if (field == null) {
                    field = SetManager()
                }

                return field
            }

        fun getInstance(): SetManager {
            // The field getter never returns null, so this cast always succeeds.
            return manager as SetManager
        }

        /**
         * The JvmName makes Java callers see instance() rather than getInstance(), a name that
         * would clash with the function above.
         */
        @get:JvmName("instance")
        val instance get() = getInstance()

        /**
         * These strings are the storage keys; renaming one leaves any data saved under the old
         * name unread.
         */
        const val KEY_SEARCH_RECORD = "search_record"
        const val KEY_IS_FINISH_TEST = "is_finish_test"
        const val KEY_SKIP_TEST_DAY = "skip_test_day"
        const val KEY_H5_FREE_INFORMATION = "free_information"
        const val KEY_FIRST_OPEN_APP = "first_open_app"
        const val KEY_FIRST_BRUSH_QUESTIONS = "first_brush_questions"
        const val KEY_CLOSE_APP_VERSION_TIME = "close_app_version_time"
        const val KEY_BRUSH_QUESTIONS_STAY_TIME_STAMP = "brush_questions_stay_time_stamp"
        const val KEY_CURRENT_DAY = "current_day"
    }


    /**
     * 设置是否首次启动app
     */
    var isFirstOpenApp: Boolean
        get() {
            // Reads true until something stores false.
            return SpUtils.get(KEY_FIRST_OPEN_APP, true)
        }
        set(isFinish) {
            SpUtils.put(KEY_FIRST_OPEN_APP, isFinish)
        }


    /**
     * 是否首次刷题
     */
    var isFirstBrushQuestions: Boolean
        get() {
            // Defaults to false when nothing is stored.
            return SpUtils.get(KEY_FIRST_BRUSH_QUESTIONS, false)
        }
        set(isFinish) {
            SpUtils.put(KEY_FIRST_BRUSH_QUESTIONS, isFinish)
        }

    var closeAppVersionTime: Long
        get() {
            return SpUtils.get(KEY_CLOSE_APP_VERSION_TIME, 0L)
        }
        set(mTime) {
            SpUtils.put(KEY_CLOSE_APP_VERSION_TIME, mTime)
        }

    /**
     * 刷题停留时间戳，缓存30分钟
     */
    var brushQuestionsStayTimeStamp: String
        get() {
            // A missing or expired entry becomes an empty string, so callers get a non-null value.
            return ACache.get(AppUtils.getAppContext()).getAsString(KEY_BRUSH_QUESTIONS_STAY_TIME_STAMP)
                ?: ""
        }
        set(mTime) {
            // 30 * 60 = 1800, which matches the 30 minutes in the doc comment when read as
            // seconds.
            ACache.get(AppUtils.getAppContext())
                .put(KEY_BRUSH_QUESTIONS_STAY_TIME_STAMP, mTime, 30 * 60)
        }

    var currentDay: String
        get() {
            return SpUtils.get(KEY_CURRENT_DAY, "") as String
        }
        set(mTime) {
            SpUtils.put(KEY_CURRENT_DAY, mTime as String?)
        }

    /**
     * 设置搜索记录
     */
    var searchRecord: String
        get() {
            return SpUtils.get(KEY_SEARCH_RECORD, "") as String
        }
        set(searchRecord) {
            SpUtils.put(KEY_SEARCH_RECORD, searchRecord as String?)
        }

    /**
     * 清空搜索记录
     */
    fun clearRecord() {
        // After removal the getter falls back to its empty-string default.
        SpUtils.remove(KEY_SEARCH_RECORD)
    }

    /**
     * 是否完成测试
     */
    var isFinishTest: Boolean
        get() {
            return SpUtils.get(KEY_IS_FINISH_TEST, false)
        }
        set(isFinish) {
            SpUtils.put(KEY_IS_FINISH_TEST, isFinish)
        }

    /**
     * 设置跳过测试日期
     */
    var skipTestDay: String
        get() {
            return SpUtils.get(KEY_SKIP_TEST_DAY, "") as String
        }
        set(skipTestDay) {
            SpUtils.put(KEY_SKIP_TEST_DAY, skipTestDay as String?)
        }


    /**
     * 免费资料
     */
    var freeInformation: String
        get() {
            return SpUtils.get(KEY_H5_FREE_INFORMATION, "") as String
        }
        set(freeInformation) {
            SpUtils.put(KEY_H5_FREE_INFORMATION, freeInformation as String?)
        }

    // Java-style accessor calls used across the app
    @JvmName("isFirstOpenAppCall") fun isFirstOpenApp() = isFirstOpenApp
    /**
     * The JvmName values keep these functions from clashing on the JVM with the generated property
     * accessors of the same names.
     */
    @JvmName("setSkipTestDayCall") fun setSkipTestDay(value: String) { skipTestDay = value }
    @JvmName("setCloseAppVersionTimeCall") fun setCloseAppVersionTime(value: Long) { closeAppVersionTime = value }
}
