/*
 * Collects exam-related endpoints as shared request objects, one per path, grouped under short
 * Chinese labels. Most entries are ExamHttpRequest and so resolve against the app host. The column
 * list, club course list, record deletion, record reset, answer report and wrong-answer entries
 * are ForumHttpRequest and resolve against the forum host instead. Every entry sends the same
 * user-derived header set, so moving a path between the two request types only changes the host it
 * reaches.
 */
package com.privelor.exam.http

/**
 * Each property is built when the object is first accessed, and callers then share that one
 * instance per path. DELETE_RECORD here and ForumHttpPath.DELETE_RECORD are two separate instances
 * that carry the same path.
 */
object ExamHttpPath {
    //首页轮播列表
    val HOME_BANNER_LIST_REQUEST = ExamHttpRequest("/exam/banner/lists/v1.0")

    //试卷搜索
    val HOME_EXAM_PAPER_SEARCH_REQUEST = ExamHttpRequest("/exam/paper/search/v1.0")

    //题库列表
    val HOME_EXAM_CATELIST_REQUEST = ExamHttpRequest("/exam/paper/catelist/v1.0")

    //试卷列表
    val HOME_EXAM_PAPER_LISTS_REQUEST = ExamHttpRequest("/exam/paper/lists/v1.0")

    //试卷详情
    val HOME_EXAM_PAPER_DETAIL_REQUEST = ExamHttpRequest("/exam/paper/detail/v1.0")

    //模拟试卷记录
    val HOME_EXAM_PAPER_RECORD_REQUEST = ExamHttpRequest("/exam/paper/record/v1.0")

    //模拟考
    val HOME_EXAM_PAPER_WRITE_REQUEST = ExamHttpRequest("/exam/paper/write/v1.0")

    //收藏与取消收藏
    val HOME_EXAM_PAPER_STORE_REQUEST = ExamHttpRequest("/exam/paper/store/v1.0")

    //提交答案
    val HOME_EXAM_PAPER_SUBMIT_REQUEST = ExamHttpRequest("/exam/paper/submit/v1.0")

    //收藏列表
    val HOME_EXAM_PAPER_STORE_LISTS_REQUEST = ExamHttpRequest("/exam/paper/storelists/v1.0")

    //收藏详情
    val HOME_EXAM_PAPER_STORE_DETAIL_REQUEST = ExamHttpRequest("/exam/paper/storedetail/v1.0")

    //答题统计
    val HOME_EXAM_PAPER_ANSWERCOUNT_REQUEST = ExamHttpRequest("/exam/paper/answercount/v1.0")

    //定时学习记录
    val HOME_EXAM_PAPER_SETBEGIN_REQUEST = ExamHttpRequest("/exam/paper/setbegin/v1.0")

    //检测订单状态
    val CHECK_ORDER_STATE = ExamHttpRequest("/order/GetOrderStatus")

    //获取用户卡对应的所有标签
    val REQUEST_COURSE_CARD = ExamHttpRequest("/Index/examStudyCardState")

    //获取网校专栏列表
    val AURA_COLUMN_LIST = ForumHttpRequest("/v1/club/exam_column_list")

    //获取网校专栏课程列表
    val AURA_STUDY_CLUB_COURSE_LIST = ForumHttpRequest("/v6/club/exam_class_list")

    //获取问卷列表
    val MAIN_TEST = ExamHttpRequest("/Questionnaire/lists")

    //删除做题记录
    val DELETE_RECORD = ForumHttpRequest("/v6/club/delrecord")

    //重置做题记录
    val RESET_BEGIN = ForumHttpRequest("/v6/club/resetbegin")

    //答题报告
    val ANSWER_REPORT = ForumHttpRequest("/v6/club/answerreport")

    //错题统计
    val WRONG_ANSWER = ForumHttpRequest("/v6/club/wronganswer")
}
