/*
 * Picks which chapter video to play and fetches its playback authorization, reporting the result
 * through mVideoBean and any failure through errorInfoTip. requestAuraVideoAuth flattens the
 * chapters into one ordered list and finds the given video. It then authorizes that video or the
 * next one. requestVideoAuth may first swap in the video's advert, and it keeps advertID across
 * calls so the same advert is not replayed straight away. locationPosition marks the matching item
 * as selected and returns its chapter and item indices.
 */
package com.privelor.exam.ui.viewModel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.privelor.exam.entity.AuraCourseBean
import com.privelor.exam.entity.VideoAuthEntity
import com.privelor.exam.entity.VideoBean
import com.privelor.exam.http.ForumHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

import kotlinx.coroutines.coroutineScope

class CourseChapterViewModel : BaseViewModel<ForumHttpPath>() {

    val mVideoBean = MutableLiveData<VideoBean>()

    // error
    val errorInfoTip = MutableLiveData<String>()
    /**
     * Key of the last authorized playback: chapter_id + id + advert id when an advert exists,
     * otherwise chapter_id + id.
     */
    private var advertID = ""

    fun requestAuraVideoAuth(
        chapterList: ArrayList<AuraCourseBean.ChapterBean>,
        infoBean: VideoBean,
        classid: String,
    ) {
        if (TextUtils.isEmpty(infoBean.id)) {
            errorInfoTip.value = "视频信息错误"
            return
        }
        val videoList = ArrayList<VideoBean>()
        for (i in chapterList.indices) {
            videoList.addAll(chapterList[i].list!!)
        }
        var finalIndex = -1
        // The loop does not break, so if ids repeat, the last match wins.
        for (i in videoList.indices){
            if (infoBean.id == videoList[i].id){
                finalIndex = i
            }
        }
        if (finalIndex == -1){
            errorInfoTip.value = "未找到相关视频"
            return
        }

        // When isCurrent is false the next video plays. For example, index 2 of 5 items becomes 3,
        // while index 4 of 5 gives the no-more-courses error.
        if (infoBean.isCurrent) {
            requestVideoAuth(videoList[finalIndex], classid)
        } else {
            finalIndex += 1
            if (finalIndex >= videoList.size) {
                errorInfoTip.value = "无更多课程"
                return
            }
            val videoBean = videoList[finalIndex]
            videoBean.isCurrent = false
            requestVideoAuth(videoBean, classid)
        }
    }

    private fun requestVideoAuth(videoBean: VideoBean,classID:String):MutableLiveData<VideoBean>{

        var vid = videoBean.src
        var yun_video_id = videoBean.id

        // 如果广告不为空，且广告与上次不相同，随显示广告
        videoBean.isAdvert = false
        // Once an advert is authorized, advertID equals this key, so the next request for the same
        // video skips the advert and plays the main video.
        if (videoBean.advert != null && advertID != videoBean.chapter_id + videoBean.id + videoBean.advert?.id) {
            vid = videoBean.advert?.src!!
            yun_video_id = videoBean.advert?.id!!
            videoBean.isAdvert = true
        }

        launchGo({
            // 获取视频授权信息
            val authEntity = getVideoAuth(vid, yun_video_id, classID)
            // On a code other than 200 the server msg is reported, and mVideoBean is left
            // unchanged.
            if (authEntity.code != 200) {
                errorInfoTip.value = authEntity.msg!!
                return@launchGo
            } else {
                videoBean.videoAuth = authEntity.data
            }
            // 添加广告id
            if (videoBean.advert != null) {
                advertID = videoBean.chapter_id + videoBean.id + videoBean.advert?.id
            } else {
                advertID = videoBean.chapter_id + videoBean.id
            }
            mVideoBean.value = videoBean
        }, {
            errorInfoTip.value = it.errMsg
        })
        // Returns at once, before the launched request has finished.
        return mVideoBean
    }

    private suspend fun getVideoAuth(vid: String, yun_video_id: String, classid: String): VideoAuthEntity {
        val request = ForumHttpPath.CHECK_VIDEO_AUTH
            .putParam("vid", vid)
            .putParam("yun_video_id", yun_video_id)
            .putParam("classid", classid)
        return coroutineScope {
            CoroutineHttp.instance().post(request, VideoAuthEntity::class.java, null)
        }
    }

    // 找到选中的位置
    fun locationPosition(chapterList: ArrayList<AuraCourseBean.ChapterBean>?, videoBean: VideoBean?): IntArray? {
        if (chapterList == null || chapterList.size == 0 || videoBean == null || TextUtils.isEmpty(videoBean.id)) {
            return null
        }
        // Keeps the last match and clears isSelect on every other item; stays null when nothing
        // matches.
        var position: IntArray? = null
        for (i in chapterList.indices) {
            for (j in chapterList[i].list!!.indices) {
                if (videoBean.id == chapterList[i].list?.get(j)?.id) {
                    position = IntArray(2)
                    position[0] = i
                    position[1] = j
                    chapterList[i].list?.get(j)?.isSelect = true
                } else {
                    chapterList[i].list?.get(j)?.isSelect = false
                }
            }
        }
        return position
    }
}
