/*
 * Shows a course's chapters as a list, prepares every video from the fragment arguments, and
 * starts a video authorization request through CourseChapterViewModel as soon as the view is
 * built. initView flattens the chapter videos and stamps course fields on them, so arguments must
 * be set (normally through newInstance) before the view is created. The view model's results come
 * back through two observers in initData, which either report a denial or mark the playing video,
 * redraw the list and call the registered OnAuthListener. FlowBus events let other screens ask for
 * a new authorization or push watch progress into the same chapterList the adapter shows.
 */
package com.privelor.exam.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.privelor.exam.R
import com.privelor.exam.entity.AuraCourseBean
import com.privelor.exam.entity.VideoBean
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.adapter.CourseChapterAdapter
import com.privelor.exam.ui.viewModel.CourseChapterViewModel
import com.common.player.widget.AliyunVodPlayerView
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.fragment.LazyViewModelFragment
import com.module.base.manager.PlaceholderViewManager
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.logger.Logger
import com.module.common.toast.ToastUtils
import com.module.common.view.MaxRecyclerView
import java.io.Serializable

class CourseChapterFragment : LazyViewModelFragment<CourseChapterViewModel>(), CourseChapterAdapter.OnChildItemClick {
    fun setAuthListener(authListener: OnAuthListener?) {
        this.authListener = authListener
    }

    interface OnAuthListener {
        fun obtainAuthFinish(videoBean: VideoBean?)
    }

    private var authListener: OnAuthListener? = null

    /**
     * Copied from the arguments into every video in initView, so each video carries its course's
     * id, name, expiry and thumbnail.
     */
    private var classid = ""
    private var className = ""
    private var expiration_date = ""
    private var thumb = ""
    private var chapterList: ArrayList<AuraCourseBean.ChapterBean>? = null
    private val videoBeanList = ArrayList<VideoBean>()
    private var adapter: CourseChapterAdapter? = null
    /**
     * Holds the last video the view model posted, whether or not its authorization succeeded.
     */
    private var currentAuthedVideo: VideoBean? = null //当前鉴权的视频实体

    /**
     * Casts the host activity to AppCompatActivity, so the fragment needs that kind of host; the
     * same view serves as the adapter's empty view and holds the reload button.
     */
    private val errorView by lazy {
        PlaceholderViewManager.getErrorView(activity as AppCompatActivity)
    }

    var playerView: AliyunVodPlayerView? = null

    override fun layoutRes() = R.layout.fragment_course_chapter

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // chapterList stays null when the key is absent, and is replaced by an empty list further
        // down.
        requireArguments().getSerializable("chapterList")?.let { chapterList = it as ArrayList<AuraCourseBean.ChapterBean>}
        val reqVideoBean = requireArguments().getSerializable("videoBean") as VideoBean?
        requireArguments().getString("classid")?.run {  classid = this }
        requireArguments().getString("className")?.run {  className = this }
        requireArguments().getString("expiration_date")?.run {  expiration_date = this }
        requireArguments().getString("thumb")?.run {  thumb = this }
        //给课程id赋值
        try {
            // A chapter with a null video list adds no videos, and a null chapter name stamps "".
            chapterList?.let {
                // Example: chapters holding 3 and 2 videos give sort values 0,1,2 and 0,1; isEnd
                // is true only for the third video of the first chapter, because the last chapter
                // fails the it.size > chapter + 1 test.
                for (chapter in 0 until it.size) {
                    val chapterName = it[chapter].name
                    val bean = it[chapter]
                    for (video in 0 until (bean.list?.size ?: 0)) {
                        bean.list?.get(video)?.classid = classid
                        bean.list?.get(video)?.className = className
                        bean.list?.get(video)?.expiration_date = expiration_date
                        bean.list?.get(video)?.thumb = thumb
                        bean.list?.get(video)?.chapterName = chapterName ?: ""
                        bean.list?.get(video)?.sort = video
                        bean.list?.get(video)?.isEnd = bean.list?.size == video + 1 && it.size > chapter + 1
                        videoBeanList.add(bean.list!!.get(video))
                    }
                }
            }
        } catch (e: Exception) {
            // An exception stops the stamping partway; videos already handled keep their fields
            // and stay in videoBeanList.
            e.printStackTrace()
        }
        // Guarantees a non-null list for the adapter and the requests below.
        if (chapterList == null) {
            chapterList = ArrayList()
        }
        this.view!!.findViewById<MaxRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        adapter = CourseChapterAdapter(chapterList, this)
        adapter?.setEmptyView(errorView)
        this.view!!.findViewById<MaxRecyclerView>(R.id.recyclerView).adapter = adapter
        //重新请求视频鉴权
        errorView.findViewById<View>(R.id.reload_stv).click {
            // Reload repeats the initial request with the same starting video.
            viewModel.requestAuraVideoAuth(chapterList!!, reqVideoBean!!, classid)
        }
        viewModel.requestAuraVideoAuth(chapterList!!, reqVideoBean!!, classid)
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        initBusEvent()
        //请求视频鉴权返回提示
        viewModel.errorInfoTip.observe(this) { msg ->
            ToastUtils.show(msg)
            // Only this exact message text also posts a sticky true event, in addition to the
            // toast.
            if (msg == "无更多课程") {
                FlowBus.withStick<Any>("是最后一个视频").post(true)
            }
        }
        //请求插卡接口返回结果
        viewModel.mVideoBean.observe(this) { videoBean ->
            currentAuthedVideo = videoBean
            //将播放列表更新播放状态，刷新adpter
            if (videoBean.videoAuth == null) {
                //观看鉴权遇到问题
                return@observe
            }
            // A denial, meaning card_status is false on a non-free video, ends here without
            // touching the list or the listener; the current video goes out as a sticky event with
            // the bean, any other video only shows card_msg.
            if (!videoBean.videoAuth?.card_status!! && !videoBean.isFree) {
                if (videoBean.isCurrent) { //当前需要播放的视频
                    WaitDialog.dismiss()
                    FlowBus.withStick<VideoBean>("观看视频权限不足").post(videoBean)
                } else {
                    WaitDialog.dismiss()
                    ToastUtils.show(videoBean.videoAuth?.card_msg)
                }
                return@observe
            }
            // Marks the authorized video's position in chapterList before the whole list is
            // redrawn.
            viewModel.locationPosition(chapterList, videoBean) //更新播放的视频状态
            adapter!!.notifyDataSetChanged()
            WaitDialog.dismiss()
            // The listener hears only of successful authorizations, never of denials.
            if (authListener != null) {
                authListener!!.obtainAuthFinish(videoBean)
            }
        }
    }

    /**
     * Logged-in users and free videos both get an authorization request; only a paid video with no
     * login posts the stop event and goes to the login check.
     */
    override fun onCourseItemClick(videoBean: VideoBean?) {
        Logger.e("研学营课程点击  videoBean: ${videoBean?.name}   ${videoBean!!.isFree}")
        when {
            UserManager.instance.isLogin() -> { //登陆状态
                // Marking the video current makes a denial reach the observer's current-video
                // branch instead of a toast.
                videoBean.isCurrent = true
                viewModel.requestAuraVideoAuth(chapterList!!, videoBean, classid)
                return
            }
            videoBean.isFree              -> { //未登录状态，免费
                videoBean.isCurrent = true
                viewModel.requestAuraVideoAuth(chapterList!!, videoBean, classid)
                return
            }
            else                          -> { //未登录 收费
                //去登录
                FlowBus.withStick<Any>("停止研学营视频播放").post(false)
                LoginInterceptNewManager.get().checkLogin(
                    {
                        // The second callback passed to checkLogin does nothing.
                        LoginCodeActivity.start(context)
                    },
                    {
                    },
                    context
                )
            }
        }
    }

    /**
     * Called from initData, so both subscriptions exist only after the view model observers are
     * set.
     */
    private fun initBusEvent() {
        //收到请求后重新请求视频鉴权
        FlowBus.with<VideoBean>("请求视频播放相关信息").register(this) { videoBean: VideoBean ->
            viewModel.requestAuraVideoAuth(chapterList!!, videoBean, classid)
        }
        //FlowBus监听播放进度
        FlowBus.withStick<VideoBean>("刷新观看进度").register(this) { videoBean ->
            var location = viewModel.locationPosition(chapterList, videoBean)
            // location holds a chapter index then a video index; past and isFinish are copied onto
            // the entry at that position so the adapter shows the new progress.
            if (location != null) {
                chapterList.let {
                    it!![location[0]].list?.get(location[1])?.past = videoBean.past
                }
                chapterList.let {
                    it!![location[0]].list?.get(location[1])?.isFinish = videoBean.isFinish
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * @param keyValue 参数
         */
        fun newInstance(keyValue: HashMap<String, Any>? = HashMap()): CourseChapterFragment {
            val fragment = CourseChapterFragment()
            val bundle = Bundle()
            keyValue?.forEach {
                if (it.value is String) {
                    bundle.putString(it.key, it.value as String)
                }
                if (it.value is Serializable) {
                    bundle.putSerializable(it.key, it.value as Serializable)
                }
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
