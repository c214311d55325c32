/*
 * Holds forum-host endpoints for version checks, user sync, feedback, study camp courses and
 * audiobooks. Each is a ForumHttpRequest created on first use of the object and shared afterwards.
 */
package com.privelor.exam.http

object ForumHttpPath {
    //更新版本
    val APP_VERSIONS_CHECK_NEW_REQUEST = ForumHttpRequest("/v1/appversions/checknew")

    /**
     * The member sync call relies on the request's own uid and token headers.
     */
    val SYNC_USER_INFORMATION = ForumHttpRequest("/v1/member/sync")

    val FEEDBACK = ForumHttpRequest("/v1/operate/feedbackv2")

    val TAB_STUDY_CAMP = ForumHttpRequest("/v6/club/exam_research_camp")

    /**
     * Video playback permission and course detail use separate research camp paths under v1.
     */
    val CHECK_VIDEO_AUTH = ForumHttpRequest("/v1/club/research_camp_play")

    val GET_COURSE_DETAIL = ForumHttpRequest("/v1/club/research_camp_detail")

    val CHECK_COURSE_AUTHORITY = ForumHttpRequest("/v1/user/role")

    /**
     * Course and audiobook progress are reported through different setrecent paths, so each must
     * be updated on its own.
     */
    val COURSE_PROGRESS_REPORT = ForumHttpRequest("/v1/club/setrecent")

    val LISTEN_BOOK_HOME_LIST = ForumHttpRequest("/v6/club/exambooks")

    val LISTEN_BOOK_DETAIL = ForumHttpRequest("/v1/audiobook/exam_book_detail")

    val LISTEN_BOOK_PROGRESS_REPORT = ForumHttpRequest("/v1/audiobook/exam_setrecent")

    //课程搜索
    val AURA_COURSE_SEARCH = ForumHttpRequest("/v1/search/yan_search")

    //听书搜索
    val LISTEN_BOOK_SEARCH = ForumHttpRequest("/v1/audiobook/audio_book_search")

    //首页广告
    val HOME_BANNER = ForumHttpRequest("/v6/club/examads")

    //获取秒杀班型列表
    val HOME_CASE_CLASS = ForumHttpRequest("/v6/club/examhome")

    //删除做题记录
    val DELETE_RECORD = ForumHttpRequest("/v6/club/delrecord")
}
