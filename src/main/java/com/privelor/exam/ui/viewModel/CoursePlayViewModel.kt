/*
 * Fetches a course's detail and the current user's access rights, and reports video playback
 * progress, publishing results through LiveData fields the UI observes. getData starts the detail
 * and authority requests concurrently, attaches the authority to the detail bean and posts the
 * result to courseDetailBean. progressReport posts a progress record and, when the response
 * succeeds, emits a VideoBean to progressVideoBean. Both run through launchGo without a loading
 * indicator and only log failures.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.AuraCourseBean
import com.privelor.exam.entity.AuraCourseBeanEntity
import com.privelor.exam.entity.CourseAuthorityBeanEntity
import com.privelor.exam.entity.OrderStateBeanEntity
import com.privelor.exam.entity.VideoBean
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.http.ForumHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.base.network.ResponseThrowable
import com.module.common.http.CommonEntity
import com.module.common.http.CoroutineHttp
import com.module.common.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class CoursePlayViewModel : BaseViewModel<ForumHttpPath>() {
    /**
     * Receives the merged detail-plus-authority bean from getData, which returns this same
     * instance.
     */
    val courseDetailBean: MutableLiveData<AuraCourseBean> = MutableLiveData()
    val commonEntity: MutableLiveData<CommonEntity> = MutableLiveData()
    val progressVideoBean: MutableLiveData<VideoBean> = MutableLiveData()

    suspend fun checkCourseAuth(class_id: String = ""): CourseAuthorityBeanEntity {
        val idStr = UserManager.getInstance().userId.toString()
        // An empty user id string is sent as uid "0".
        val userId: String = if (idStr.isEmpty()) "0" else idStr

        val httpRequest = ForumHttpPath.CHECK_COURSE_AUTHORITY
            .putQuery("class_id", class_id)
            .putQuery("uid", userId)
        return coroutineScope {
            CoroutineHttp.instance().get(httpRequest, CourseAuthorityBeanEntity::class.java, null)
        }
    }

    private suspend fun checkOrderState(lesson_id: String = ""): OrderStateBeanEntity {
        val idStr = UserManager.getInstance().userId.toString()
        val userId: String = if (idStr.isEmpty()) "0" else idStr

        // Unlike checkCourseAuth, this sends lesson_id and uid as POST params rather than query
        // values.
        val httpRequest = ExamHttpPath.CHECK_ORDER_STATE
            .putParam("lesson_id", lesson_id)
            .putParam("uid", userId)
        return coroutineScope {
            CoroutineHttp.instance().post(httpRequest, OrderStateBeanEntity::class.java, null)
        }
    }

    suspend fun getCourseDetail(id: String = ""): AuraCourseBeanEntity {
        val httpRequest = ForumHttpPath.GET_COURSE_DETAIL
            .putQuery("id", id)
        return coroutineScope {
            CoroutineHttp.instance().get(httpRequest, AuraCourseBeanEntity::class.java, null)
        }
    }

    private suspend fun saveProgress(
        video_id: String,
        chapter_id: String,
        lecture_id: String,
        past: Int
    ): CommonEntity {
        // The past value is sent as its decimal string, for example 120 becomes "120".
        val httpRequest = ForumHttpPath.COURSE_PROGRESS_REPORT.putParam("video_id", video_id)
            .putParam("chapter_id", chapter_id)
            .putParam("lecture_id", lecture_id)
            .putParam("past", past.toString())
        return coroutineScope {
            CoroutineHttp.instance().post(httpRequest, CommonEntity::class.java, null)
        }
    }

    //获取课程详情与权限
    fun getData(id: String): MutableLiveData<AuraCourseBean> {
        // Both deferreds start before either await, so the two requests overlap; detail is awaited
        // first.
        val block: suspend CoroutineScope.() -> Unit = {
            // 同时发起详情 + 权限检查
            val courseDetailDeferred = async { getCourseDetail(id) }
            val authDeferred = async { checkCourseAuth(id) }

            var data = AuraCourseBean()
            val detailBean = courseDetailDeferred.await()
            if (detailBean.code != null && detailBean.code == 200 && detailBean.data != null) {
                // If the detail check fails, the empty AuraCourseBean created above is kept, so
                // authority can still be attached and observers still receive a value.
                data = detailBean.data!!
            } else {
                Logger.e("xue=======" + detailBean.msg + "," + detailBean.code)
            }

            val authorityBean = authDeferred.await()
            if (authorityBean.code != null && authorityBean.code == 200 && authorityBean.data != null) {
                // Authority is attached to whichever bean data holds, including the empty
                // fallback.
                data.authorityBean = authorityBean.data
            } else {
                Logger.e("xue=======" + authorityBean.msg + "," + authorityBean.code)
            }
            courseDetailBean.value = data
        }

        // An exception from either await goes to the error handler, and courseDetailBean is then
        // left unchanged.
        launchGo(
            block = block,
            error = {
                // 如果有异常
                Logger.e("xue=======" + it.errMsg + "," + it.code)
            },
            showLoading = false
        )
        // The shared LiveData is returned at once and its value arrives later, so repeated calls
        // hand back the same object.
        return courseDetailBean
    }

    fun progressReport(
        video_id: String,
        chapter_id: String,
        lecture_id: String,
        past: Int
    ): MutableLiveData<VideoBean> {
        val block: suspend CoroutineScope.() -> Unit = {
            val res =
                saveProgress(video_id, chapter_id, lecture_id, past)
            if (res.success()) {
                val videoBean = VideoBean()
                videoBean.id = video_id
                videoBean.past = past
                // A past value of 0 marks the video finished: past 0 gives isFinish true, and past
                // 120 gives false.
                videoBean.isFinish = (past == 0)
                // Nothing is posted when the response is not a success, so observers see only
                // confirmed reports.
                progressVideoBean.value = videoBean
            }
        }
        val error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {
            Logger.e(it.errMsg)
        }
        launchGo(
            block = block,
            error = error,
            showLoading = false
        )
        return progressVideoBean
    }
}
