/*
 * Shows a course detail screen with an embedded video player. It reads a course id from the intent
 * and asks the view model for the course; each result fills the teacher, price, tag and bottom
 * purchase views and installs a chapter list fragment that gets this activity and the player view.
 * The fragment calls obtainAuthFinish with the chosen video, and its auth data is handed to the
 * player. The player's prepared, progress, completion, retry and replay callbacks then read that
 * stored video to seek, report watch progress and post FlowBus requests for play info. The bottom
 * bar keeps its chosen visibility in its view tag so a rotation back to portrait can restore it.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import com.aliyun.player.source.VidAuth
import com.privelor.exam.R
import com.privelor.exam.entity.AuraCourseBean
import com.privelor.exam.entity.VideoBean
import com.privelor.exam.ui.fragment.CourseChapterFragment
import com.privelor.exam.ui.viewModel.CoursePlayViewModel
import com.common.player.listener.OnScreenCostingSingleTagListener
import com.common.player.view.choice.AlivcShowMoreDialog
import com.common.player.view.more.SpeedInfoView
import com.common.player.view.more.SpeedValue
import com.common.player.widget.AliyunVodPlayerView
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.module.common.logger.Logger
import com.module.common.toast.ToastUtils
import com.module.common.tools.StatusBarUtil
import com.module.common.util.AppUtil

import java.lang.ref.WeakReference

/**
 * Implements OnAuthListener so the chapter fragment created in the course observer can pass the
 * selected video back through obtainAuthFinish.
 */
class AuraCourseActivity : BaseVideoActivity<CoursePlayViewModel>(), CourseChapterFragment.OnAuthListener {

    /**
     * The layout must contain player_view, fl_chapter, bottom_item and the other ids that the
     * observers look up by findViewById.
     */
    override fun layoutRes(): Int {
        return R.layout.activity_aura_course
    }

    companion object {
        /**
         * Returns without doing anything when context is null. Each map value is stored as a
         * String extra through toString, and a null value is stored as a null String. The caller
         * must supply "course_id", because initData reads that key and dereferences it with !!.
         */
        fun start(context: Context?, keyValue: Map<String, Any?>? = HashMap()) {
            val intent = Intent(context ?: return, AuraCourseActivity::class.java)
            keyValue?.forEach {
                intent.putExtra(it.key, it.value?.toString())
            }
            context.startActivity(intent)
        }
    }

    /**
     * Set only from the "course_id" extra; initData, the course observer, onProgress and
     * onCompletion all use it with !!, so it must be present before data loads.
     */
    var course_id: String? = null
    /**
     * One map instance is reused for the fragment arguments, so each new course emission
     * overwrites the same keys instead of building a fresh map.
     */
    private val map = HashMap<String, Any>()
    private var courseBean: AuraCourseBean? = null

    /**
     * The last video handed over by obtainAuthFinish; onPrepared, onProgress, onCompletion,
     * onRetryPlay and onReplay all read it, and they stay inert or throw into their catch blocks
     * while it is null.
     */
    private var videoBean: VideoBean? = null
    /**
     * Holds the last second seen by onProgress, so a second that the player reports twice is
     * handled only once.
     */
    var lastSecond = 0
    /**
     * Set by onRetryPlay and onReplay and cleared by the next onPrepared, which then skips its
     * seek for that one prepare.
     */
    var isRetry = false

    override fun initView(savedInstanceState: Bundle?) {
        // playerView is looked up here, before the base initialisation runs; the listeners
        // attached in initData depend on it being set.
        playerView = findViewById(R.id.player_view)
        StatusBarUtil.setNotFullDarkMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.black))
        super.initView(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Bus handlers are registered before the data request is made, so they are in place before
        // any course data or playback arrives.
        initBusEvent()
        intent.getStringExtra("course_id")?.let {
            course_id = it
        }

        // Throws when the "course_id" extra is missing, because there is no guard before the
        // request.
        viewModel.getData(course_id!!)

        // The listener holds this activity only through a WeakReference (see
        // MyOnScreenCostingSingleTagListener).
        playerView.setOnScreenCostingSingleTagListener(MyOnScreenCostingSingleTagListener(this))

        // A new speed dialog is built on every tap. The current speed is applied after show(), and
        // each radio id maps to one SpeedValue; for example, rb_speed_onequartern selects 0.75x.
        // An unknown id leaves the speed unchanged, and any exception while building the dialog is
        // swallowed.
        playerView.setmOnSpeedChangeListener {
            try {
                showMoreDialog = AlivcShowMoreDialog(
                    this, resources.getDimensionPixelSize(R.dimen.d130_dp)
                )
                val speedView = SpeedInfoView(this)
                showMoreDialog.setContentView(speedView)
                showMoreDialog.show()
                speedView.setSpeed(playerView.currentSpeed)
                speedView.setOnSpeedCheckedChangedListener { group: RadioGroup?, checkedId: Int ->
                    when (checkedId) {
                        R.id.rb_speed_onequartern -> playerView.changeSpeed(SpeedValue.ZeroPointSevenFive)
                        R.id.rb_speed_normal -> playerView.changeSpeed(SpeedValue.One)
                        R.id.rb_speed_onehalf -> playerView.changeSpeed(SpeedValue.OneHalf)
                        R.id.rb_speed_onepointtwofive -> playerView.changeSpeed(SpeedValue.OnePointTwoFive)
                        R.id.rb_speed_twice -> playerView.changeSpeed(SpeedValue.Twice)
                    }
                }
            } catch (e: Exception) {
            }
        }
        playerView.setOnlineLocal(true)
        playerView.setHasLocal(false)
        findViewById<AppCompatImageView>(R.id.iv_customer_service).click {
            startTel()
        }
        findViewById<AppCompatTextView>(R.id.tv_customer_service).click {
            startTel()
        }

        // Runs on every course emission. A null in chapter, name, youhui_price or course_id throws
        // at its !!, and the catch then leaves every view set after that point untouched for this
        // emission.
        viewModel.courseDetailBean.observe(this) {
            try {
                courseBean = it
                // Copies the intent's course id onto the bean as classID before the bean is shared
                // with the fragment.
                course_id?.let { id -> it?.classID = id }
                val transaction: FragmentTransaction =
                    supportFragmentManager.beginTransaction()
                // Builds the starting video entry from the course's video_id, using an empty id
                // when it is missing, and marks it current before it goes into the fragment
                // arguments as "videoBean".
                VideoBean().apply {
                    id = it?.video_id ?: ""
                    isCurrent = true
                }.also {
                    val videoListFragment = CourseChapterFragment.newInstance(map.apply {
                        put(
                            "chapterList", courseBean?.chapter!!
                        )
                        put("videoBean", it)
                        put("classid", course_id!!)
                        put("className", courseBean?.name!!)
                        // toString on a null field yields the text "null", so the fragment
                        // receives a non-null String for expiration_date and thumb even when the
                        // course lacks them.
                        put("expiration_date",courseBean?.expiration_date.toString())
                        put("thumb",courseBean?.thumb.toString())
                    })
                    // The fragment gets both this listener and the shared playerView, so the
                    // fragment's video selection drives the player owned by this activity.
                    videoListFragment.setAuthListener(this)
                    videoListFragment.playerView = playerView
                    transaction.replace(R.id.fl_chapter, videoListFragment)
                    // commitAllowingStateLoss avoids the exception a plain commit throws when the
                    // observer fires after the activity state has been saved.
                    transaction.commitAllowingStateLoss()
                }
                findViewById<AppCompatTextView>(R.id.tv_teacher_name).text =
                    "主讲老师  ${courseBean?.teacher_name}"
                findViewById<AppCompatTextView>(R.id.tv_teacher_title).text =
                    courseBean?.teacher_desp

                // The same aura_moren image is used while the teacher avatar loads and when
                // loading fails; a null teacher_thumb becomes the URL text "null" and so lands on
                // the error image.
                RXImageLoader.loadCircleImage(
                    load = ImgLoadParams<AppCompatImageView>(this@AuraCourseActivity)
                        .load(courseBean?.teacher_thumb.toString()).placeholder(R.mipmap.aura_moren)
                        .error(R.mipmap.aura_moren)
                        .into(findViewById<AppCompatImageView>(R.id.iv_teacher_image))
                )

                findViewById<AppCompatTextView>(R.id.tv_course_name).text = courseBean?.name

                val price: String = courseBean?.youhui_price!!
                // The price is prefixed with "¥", so every span index below is shifted by one
                // relative to the price string.
                val s = SpannableString("¥$price")
                val length = price.length
                s.setSpan(RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Example: price "99.00" gives "¥99.00" (6 chars, length 5), so the spans cover
                // "¥" [0,1) at 0.8, "99." [1,4) at full size and "00" [4,6) at 0.8. The last span
                // ends at length + 1 because the "¥" prefix shifts every index by one. A price
                // shorter than 2 chars keeps only the "¥" span.
                if (length > 1) {
                    s.setSpan(RelativeSizeSpan(1f), 1, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    s.setSpan(
                        RelativeSizeSpan(0.8f), length - 1, length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                findViewById<AppCompatTextView>(R.id.tv_discount_price).text = s
                // "原价：" is three characters, so the span end of price length + 3 covers the whole
                // text. For example, price "199" gives "原价：199", and the span covers [0, 6).
                val s2 = SpannableString("原价：" + courseBean?.price.toString())
                s2.setSpan(
                    StrikethroughSpan(), 0, courseBean?.price.toString().length + 3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                findViewById<AppCompatTextView>(R.id.tv_price).text = s2
                // The paint flag draws a strikethrough over the whole view as well, independent of
                // the span above.
                findViewById<AppCompatTextView>(R.id.tv_price).paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG

                Logger.e("rx", " onIvCollectionClicked ", courseBean?.if_store)
                // Old tag views are cleared first so repeated course emissions do not stack
                // duplicates. The container is made visible only when tags exist, and it is never
                // hidden here.
                findViewById<LinearLayout>(R.id.ll_course_tags).removeAllViews()
                courseBean?.tags?.let {
                    if (it.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_course_tags).visibility = View.VISIBLE
                    }
                    it.forEach { tag ->
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        // Each tag becomes its own TextView with a 10dp right margin. The text
                        // size is read as a pixel dimension and set with COMPLEX_UNIT_PX, so the
                        // size is not scaled a second time.
                        TextView(this@AuraCourseActivity).apply {
                            includeFontPadding = false
                            gravity = Gravity.CENTER
                            setPadding(
                                resources.getDimensionPixelSize(R.dimen.d6_dp), 0, resources.getDimensionPixelSize(R.dimen.d6_dp), 0
                            )
                            layoutParams.setMargins(
                                0, 0, resources.getDimensionPixelSize(R.dimen.d10_dp), 0
                            )
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimensionPixelSize(R.dimen.s10_sp).toFloat()
                            )
                            setTextColor(
                                ContextCompat.getColor(
                                    this@AuraCourseActivity, R.color.color_FF3737
                                )
                            )
                            setBackgroundResource(R.drawable.shape_yxy_tags)
                            text = tag
                            this.layoutParams = layoutParams
                        }.apply {
                            // The activity's container, not a view looked up inside the tag itself.
                            this@AuraCourseActivity.findViewById<LinearLayout>(R.id.ll_course_tags).addView(
                                this
                            )
                        }
                    }
                }

                // let is called without ?., so the block also runs when authorityBean is null; in
                // that case it.authority is null, no branch matches and the bottom views keep
                // their current state.
                courseBean?.authorityBean.let {
                    Logger.e("研学营课程 底部状态：${it?.authority}")
                    // Every branch except 1 shows bottom_item and stores VISIBLE in its tag, and
                    // branch 1 stores GONE. onConfigurationChanged reads that tag back. Only
                    // branches 8, 11, 12 and 13 set tv_buy's visibility here, and branch 1 hides
                    // it.
                    when (it?.authority) {
                        1 -> {
                            findViewById<ConstraintLayout>(R.id.bottom_item).visibility = View.GONE
                            findViewById<ConstraintLayout>(R.id.bottom_item).tag = View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_price).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_discount_price).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_buy).visibility = View.GONE
                        }
                        2, 5 -> {

                            findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                                View.GONE
                            findViewById<ConstraintLayout>(R.id.bottom_item).visibility =
                                View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.bottom_item).tag = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_buy).text = "购买年卡"
                            findViewById<AppCompatTextView>(R.id.tv_price).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_discount_price).visibility =
                                View.GONE
                        }
                        3, 6, 9 -> {
                            findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                                View.GONE
                            findViewById<ConstraintLayout>(R.id.bottom_item).visibility =
                                View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.bottom_item).tag = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_buy).text = "领取学籍卡"
                            findViewById<AppCompatTextView>(R.id.tv_price).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_discount_price).visibility =
                                View.GONE
                        }
                        4, 7, 10 -> {
                            findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                                View.GONE
                            findViewById<ConstraintLayout>(R.id.bottom_item).visibility =
                                View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.bottom_item).tag = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_buy).text = "进行V认证"
                            findViewById<AppCompatTextView>(R.id.tv_price).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_discount_price).visibility =
                                View.GONE
                        }
                        // The only branch that shows prices. tv_buy_course appears only when
                        // danjie is 0, and the crossed-out original price appears only when
                        // is_youhui is 1.
                        8 -> {
                            findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                                if (courseBean?.danjie == 0) View.VISIBLE else View.GONE
                            findViewById<ConstraintLayout>(R.id.bottom_item).visibility =
                                View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.bottom_item).tag = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_buy).text = "购买年卡"
                            findViewById<AppCompatTextView>(R.id.tv_discount_price).visibility =
                                View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_price).visibility =
                                if (courseBean?.is_youhui == 1) View.VISIBLE else View.GONE
                        }
                        11 -> {
                            findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                                View.GONE
                            findViewById<ConstraintLayout>(R.id.bottom_item).visibility =
                                View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.bottom_item).tag = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_buy).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_buy).text = "购买年卡"
                            findViewById<AppCompatTextView>(R.id.tv_price).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_discount_price).visibility =
                                View.GONE

                        }
                        12 -> {
                            findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                                View.GONE
                            findViewById<ConstraintLayout>(R.id.bottom_item).visibility =
                                View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.bottom_item).tag = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_buy).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_buy).text = "领取学籍卡"
                            findViewById<AppCompatTextView>(R.id.tv_price).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_discount_price).visibility =
                                View.GONE
                        }
                        13 -> {
                            findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                                View.GONE
                            findViewById<ConstraintLayout>(R.id.bottom_item).visibility =
                                View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.bottom_item).tag = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_price).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_discount_price).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.tv_buy).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_buy).text = "进行V认证"
                        }
                    }
                }

                findViewById<AppCompatTextView>(R.id.tv_price).visibility =
                    View.GONE
                findViewById<AppCompatTextView>(R.id.tv_discount_price).visibility =
                    View.GONE
                findViewById<AppCompatTextView>(R.id.tv_buy_course).visibility =
                    View.GONE
                findViewById<AppCompatTextView>(R.id.tv_buy).visibility =
                    View.GONE

            } catch (e: Exception) {
            }
        }
        // Forwards each progress result to the "刷新观看进度" bus key. There is no try here, so a null
        // value throws at !!.
        viewModel.progressVideoBean.observe(this) {
            FlowBus.withStick<VideoBean>("刷新观看进度").post(this@AuraCourseActivity, it!!)
        }
    }

    /**
     * Volume keys return false, which leaves them to the system. Any other key, back included,
     * stops and destroys the player and finishes the activity, unless the full-screen lock is on.
     * Only in that locked case does the key reach super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false
        } else if (playerView != null && !playerView.ismIsFullScreenLocked()) {
            playerView.onStop()
            playerView.onDestroy()
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    var type = 0
    /**
     * Called by the chapter fragment with the selected video. A null infoBean throws at
     * isAdvert!!, and the catch only prints the stack trace, so the player gets no new auth.
     * Otherwise, vid, region and playAuth are copied from videoAuth, and each field is null when
     * videoAuth is null.
     */
    override fun obtainAuthFinish(infoBean: VideoBean?) {
        try {
            type = 0
            Logger.e("MMM", infoBean.toString())
            videoBean = infoBean
            if (type == 1 || type == 0) {
                playerView.setOnlineLocalNetwork(false)
                playerView.setOnlineLocal(false)
                playerView.setForceHide(infoBean?.isAdvert!!)
                val auth = VidAuth()
                auth.vid = infoBean.videoAuth?.playVid
                auth.region = infoBean.videoAuth?.playRegion
                auth.playAuth =
                    infoBean.videoAuth?.auth
                playerView.setAuthInfo(auth)
                type = 0
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Skips the seek once after a retry or replay, and never seeks for adverts or for videos
     * without src. A past value of 0 or less resumes at 1 second (seekTo(1000)); past 125 gives
     * seekTo(125000), since seekTo takes milliseconds.
     */
    override fun onPrepared() {
        try {
            if (isRetry) {
                isRetry = false
                return
            }
            if (videoBean?.isAdvert!!) return
            val second = if (videoBean?.past!! <= 0) 1 else videoBean?.past!!
            Logger.e("研学营课程 onPrepared second：$second")
            if (videoBean?.src == null) return
            playerView.seekTo(second * 1000)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Reports are dropped for adverts and for repeats of the previous second. A missing videoBean
     * or a null isAdvert throws into the catch, so nothing is reported.
     */
    override fun onProgress(second: Int) {
        try {
            if (videoBean?.isAdvert!!) return
            if (second == lastSecond) return
            lastSecond = second
            // Progress is reported every 10 seconds (10, 20, 30...), never at 0. It is also not
            // reported once second reaches the video length ("00:00:21"-style), or when length is
            // empty.
            if (second > 0 && second % 10 == 0) {
                if (videoBean == null) return
                if (TextUtils.isEmpty(videoBean?.length)) return
                // The length text is folded into seconds: "00:21:30" gives ((0·60+0)·60+21)·60+30
                // = 1290. A non-numeric part throws NumberFormatException, and the catch skips the
                // report.
                if (second >= videoBean?.length!!.split(":").fold(0) { s, part -> s * 60 + part.toInt() }) return
                // A missing id or chapter_id is sent as an empty string.
                viewModel.progressReport(
                    videoBean?.id ?: "", videoBean?.chapter_id ?: "", course_id!!, second
                )
            }
        } catch (e: java.lang.Exception) {
        }
    }


    /**
     * When an advert finishes, the same bean is posted again with isCurrent true. When a normal
     * video finishes, progress is reported as 0, isCurrent is cleared, and the bean is posted to
     * the same "请求视频播放相关信息" key.
     */
    override fun onCompletion() {
        super.onCompletion()
        try {
            videoBean?.let { bean ->
                if (bean.isAdvert) {
                    videoBean!!.isCurrent = true
                    FlowBus.with<VideoBean>("请求视频播放相关信息")
                        .post(this@AuraCourseActivity, videoBean!!)
                } else {
                    viewModel.progressReport(
                        videoBean!!.id, videoBean!!.chapter_id, course_id!!, 0
                    )
                    videoBean?.isCurrent = false
                    FlowBus.with<VideoBean>("请求视频播放相关信息")
                        .post(this@AuraCourseActivity, videoBean!!)
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Re-posts the current video as the current entry and sets isRetry, so the following
     * onPrepared does not seek. With no videoBean, the !! throws before isRetry is set, and the
     * catch swallows it.
     */
    override fun onRetryPlay(errorCode: Int) {
        try {
            videoBean!!.isCurrent = true
            FlowBus.with<VideoBean>("请求视频播放相关信息").post(this@AuraCourseActivity, videoBean!!)
            isRetry = true
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Does the same as onRetryPlay, but checks for null first instead of relying on a catch.
     */
    override fun onReplay() {

        if (videoBean == null) {
            return
        }
        videoBean?.isCurrent = true
        FlowBus.with<VideoBean>("请求视频播放相关信息").post(this@AuraCourseActivity, videoBean!!)
        isRetry = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            val newOrientation = resources.configuration.orientation
            // In portrait the bar's visibility comes back
            // from the tag that the authority branches stored, and landscape always hides it. If
            // no branch has set the tag, the Int cast fails and the catch leaves visibility
            // unchanged.
            findViewById<ConstraintLayout>(R.id.bottom_item).visibility = if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<ConstraintLayout>(R.id.bottom_item).tag as Int
            } else {
                View.GONE
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Each handler is registered with this activity as its owner. The three keys stop playback,
     * show the card message when viewing rights are lacking, and show the tips view after the last
     * video.
     */
    private fun initBusEvent() {
        FlowBus.withStick<Boolean>("停止研学营视频播放").register(this@AuraCourseActivity) {
            playerView.onStop()
        }

        FlowBus.withStick<VideoBean>("观看视频权限不足").register(this@AuraCourseActivity) {
            try {
                // The toast appears only when videoAuth or its coupon is null; a bean that has a
                // coupon produces no message.
                if (it.videoAuth == null || it.videoAuth?.coupon == null) {
                    ToastUtils.show(it.videoAuth?.card_msg)
                }
            } catch (e: java.lang.Exception) {
            }
        }

        FlowBus.withStick<Boolean>("是最后一个视频").register(this@AuraCourseActivity) {
            // The tips view is shown only for a true event; a false event does nothing.
            if (playerView != null && it) {
                playerView.setTipsViewVisivle()
            }
        }
    }


    /**
     * 开始拨打电话
     */
    private fun startTel() {
        // Devices that AppUtil reports as not phones get a toast instead. ACTION_DIAL only opens
        // the dialer with the number filled in, so no call permission is needed.
        if (AppUtil.isPhone()) {
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:" + "1234567890")
            intent.data = data
            startActivity(intent)
        } else {
            ToastUtils.show("当前设备不支持拨打电话功能")
        }

    }

    /**
     * The player keeps this listener, and the WeakReference keeps the player from holding the
     * activity alive after it finishes. Once the activity has been collected, the callback does
     * nothing.
     */
    private class MyOnScreenCostingSingleTagListener(
        activity: AuraCourseActivity
    ) : OnScreenCostingSingleTagListener {

        private val weakReference: WeakReference<AuraCourseActivity?> =
            WeakReference<AuraCourseActivity?>(activity)

        override fun onScreenCostingSingleTag() {
            try {
                val activity: AuraCourseActivity? = weakReference.get()
                activity?.let {
                    it.screenCostingSingleTag()
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    private fun screenCostingSingleTag() {
    }

}
