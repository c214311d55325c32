/*
 * Runs a guided onboarding quiz as a chat-like sequence. A prompt bubble asks for a name, then for
 * a job category, then asks each question of that category, and it ends on a result message with a
 * QR code and a finish button. Control moves only through animation callbacks: a bottom show
 * reveals an input and installs tv_sure's handler when it ends; a bottom dismiss hides that input
 * and echoes the answer through animationRightShow; animationLeftAndRightDismiss then clears both
 * bubbles and starts the step chosen by its position argument. questionList, questionIndex and
 * listOption are the shared state these steps read and advance, while tabsLayout redraws the
 * progress bar. Closing or skipping goes through TestStayDialog, whose cancel callback returns to
 * MainActivity.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privelor.exam.R
import com.privelor.exam.entity.QuestionArr
import com.privelor.exam.entity.TestEntity
import com.privelor.exam.entity.TestListEntity
import com.privelor.exam.manager.SetManager
import com.privelor.exam.ui.adapter.TestJobAdapter
import com.privelor.exam.ui.adapter.TestOptionAdapter
import com.privelor.exam.ui.dialog.TestStayDialog
import com.privelor.exam.ui.dialog.UserAgreementDialog
import com.privelor.exam.ui.viewModel.MainTestViewModel
import com.common.player.util.FastClickUtil
import com.module.base.activity.BaseViewModelActivity
import com.module.common.bus.FlowBus
import com.module.common.ext.margin
import com.module.common.tools.StatusBarUtil
import com.module.common.util.countDownTimer.DateUtils
import com.module.common.util.keyboard.SoftKeyBoardListener
import com.module.common.weight.xpopup.XPopup
import com.module.common.weight.xpopup.core.BasePopupView
import com.module.common.weight.xpopup.interfaces.SimpleCallback
import com.ypx.imagepicker.utils.PViewSizeUtils

import kotlinx.android.synthetic.main.activity_test.*

class TestActivity : BaseViewModelActivity<MainTestViewModel>(), TestStayDialog.OnClickListener {

    // Latest test response from the view model. The job grid is built from its data list, and a
    // pick looks up questionArr at the same position.
    var questionData: TestEntity? = null
    // Questions of the picked category, appended on each handled job pick. Its size sets the
    // progress bar length (size + 3), and once questionIndex reaches it the result step follows.
    var questionList: ArrayList<QuestionArr> = arrayListOf()
    // Options of the question on screen. It is refilled in place at each question start, so the
    // same list object backs optionAdapter and is what the confirm handler reads the selection
    // from.
    var listOption: ArrayList<TestListEntity> = arrayListOf()
    // Incremented when a question prompt starts, so while a question is shown it is one past that
    // question's index. This is why the option click handler reads questionList[questionIndex -
    // 1].
    var questionIndex: Int = 0//题目进度
    var optionAdapter: TestOptionAdapter? = null
    override fun layoutRes(): Int = R.layout.activity_test

    // Number of segments currently in the bar; tabsLayout compares against it to choose between
    // recolouring one segment and rebuilding the bar.
    var tabsSize: Int = 0
    // With a matching size only segment index - 1 turns red, relying on the earlier ones already
    // being red; otherwise the bar is rebuilt with the first index segments red. Example: after a
    // pick with 5 questions, tabsLayout(8, 3) builds 8 segments with 3 red, and the result step's
    // tabsLayout(8, 8) reddens the last one. With a matching size, an index of 0 or above size
    // falls outside tabList.
    fun tabsLayout(size: Int, index: Int) {//index从1开始
        if (size == tabsSize) {
            tabList.get(index - 1).setBackgroundDrawable(resources.getDrawable(R.drawable.shape_ff4647_corner_all_2))

        } else {
            tabsSize = size
            tabList.clear()
            ll_tabs_id.removeAllViews()
            for (i in 0 until size) {
                val view = View(this)
                // Zero width with weight 1 splits the bar evenly among the segments, with 4 dp
                // margins on each side.
                view.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                view.margin(PViewSizeUtils.dp(this, 4f), 0, PViewSizeUtils.dp(this, 4f), 0)
                if (i < index) {
                    view.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_ff4647_corner_all_2))
                } else {
                    view.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_ffffff_corner_all_2))
                }
                tabList.add(view)
                ll_tabs_id.addView(view)
            }
        }


    }

    // Sets up the name step and wires the entry points of every later step. It is called once,
    // either from initView or after the agreement popup closes.
    fun initUI() {
        // One popup instance is shared by the close icon and the skip text; its cancel callback is
        // onCancelClick.
        val popupView = XPopup.Builder(this).asCustom(TestStayDialog(this, this))
        // Starts with four segments and the first one red; the bar is rebuilt to its real length
        // once a job is picked.
        tabsLayout(4, 1)

        iv_close.setOnClickListener {
            popupView.show()
        }
        tv_skip.setOnClickListener {
            popupView.show()

        }
        // Three-column grid of job categories. The adapter holds the same list object that the
        // test observer below fills asynchronously.
        val gridLayoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerViewJob.layoutManager = gridLayoutManager
        val list = arrayListOf<TestListEntity>()

        val adapter = TestJobAdapter(list)
        recyclerViewJob.adapter = adapter
        // Each emission appends one entry per category, with cate_id as the id and the title as
        // the shown name, then refreshes the grid.
        viewModel.getTest("1")
        viewModel.test.observe(this) {
            questionData = it
            for (i in 0 until it.data.size) {
                list.add(TestListEntity(it.data[i].cate_id.toInt(), "", it.data[i].title, false))
            }
            adapter.notifyDataSetChanged()
        }

        // Picking a job echoes its title as the answer, loads that category's questions, resizes
        // the bar and prepares the option list. It then dismisses the grid, which chains into the
        // first question.
        adapter.setOnItemClickListener { ada, view, pos ->
            if (FastClickUtil.isFastClick()) {
                return@setOnItemClickListener
            }
            for (i in 0 until list.size) {
                list[i].isSelect = i == pos
            }
            ada.notifyDataSetChanged()
            tv_answer_content.text = list[pos].name
            questionList.addAll(questionData?.data?.get(pos)?.questionArr ?: arrayListOf())

            // Rebuilds the bar to questionList.size + 3 segments with the first three red; for
            // example, 5 questions give 8 segments with 3 red.
            tabsLayout(questionList.size + 3, 3)
            recyclerViewOption.layoutManager = LinearLayoutManager(this)
            optionAdapter = TestOptionAdapter(listOption)
            recyclerViewOption.adapter = optionAdapter
            // A question_type of "1" makes the list single-select and clears every other option;
            // any other type toggles only the tapped option.
            optionAdapter?.setOnItemClickListener { ada, view, pos ->
                if (questionList[questionIndex - 1].question_type == "1") {
                    for (i in 0 until listOption.size) {
                        listOption[i].isSelect = i == pos
                    }
                } else {
                    listOption[pos].isSelect = !listOption[pos].isSelect
                }

                optionAdapter?.notifyDataSetChanged()
            }
            // Position 2 makes the dismiss chain echo the job title and then, through
            // animationLeftAndRightDismiss, show the first question.
            animationBottomDismiss(recyclerViewJob, 0L, 2)

        }
        // The name prompt shows at once, and the name input 500 ms later.
        animationLeftShow(rl_teacher_content, 0L, 1)
        animationBottomShow(cl_input, 500L, 1)
        // Confirming the name hides the keyboard, reddens the second segment, echoes the name and
        // dismisses the input; position 1 then leads to the job step.
        tv_finish_input.setOnClickListener {
            val inputMethodManager =
                this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            tabsLayout(4, 2)
            val view = this.currentFocus
            if (inputMethodManager.isActive && view != null) {
                if (view.windowToken != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                        view.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )

                }
            }
            // A blank entry echoes a fixed default name instead, so animationRightShow has text
            // for this step.
            tv_answer_content.text = if (et_name.text.toString().trim() == "") "星河" else et_name.text.toString()
            animationBottomDismiss(cl_input, 0L, 1)
        }

        // Keeps the input panel above the keyboard by setting its bottom margin to the keyboard
        // height, and restores a fixed 210 px margin when the keyboard hides.
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    val layoutParams = cl_input.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = height
                    cl_input.layoutParams = layoutParams
                }

                override fun keyBoardHide(height: Int) {
                    val layoutParams = cl_input.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = 210
                    cl_input.layoutParams = layoutParams
                }

            })
    }

    // On a first launch the user agreement is shown first, in a popup that neither an outside tap
    // nor back can close, and the quiz is built only after it is dismissed. Otherwise the quiz
    // starts at once.
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 1)
        if (SetManager.getInstance().isFirstOpenApp) {
            XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        initUI()
                    }
                })
                .asCustom(UserAgreementDialog(this))
                .show()
        } else {
            initUI()
        }
    }

    // Cancel in the stay dialog marks the test unfinished, stores today's date in yyyy-MM-dd form
    // as the skip day, and returns to MainActivity.
    override fun onCancelClick() {
        SetManager.getInstance().isFinishTest = false
        SetManager.getInstance().setSkipTestDay(
            DateUtils.format(
                System.currentTimeMillis(),
                "yyyy-MM-dd"
            )
        )
        MainActivity.start(this)
        finish()
    }

    // Fades a view in while it rises from 1.5% of the parent height below its place, over 600 ms
    // after the offset; there is no horizontal move. The position picks the text set when the
    // animation starts: 1 is the name prompt, 2 the job prompt, 3 the next question and 4 the
    // result message with the QR code.
    private fun animationLeftShow(inView: View, offset: Long, position: Int) {
        val set = AnimationSet(false)
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        val translateAnimation =
            TranslateAnimation(
                Animation.ABSOLUTE,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0f,
                Animation.RELATIVE_TO_PARENT,
                0.015f,
                Animation.ABSOLUTE,
                0f
            )
        translateAnimation.repeatCount = 0

        translateAnimation.repeatMode = Animation.REVERSE

        set.addAnimation(alphaAnimation)
        set.addAnimation(translateAnimation)
        set.duration = 600L

        set.startOffset = offset
        set.repeatMode = Animation.REVERSE
        set.interpolator = AccelerateDecelerateInterpolator()
        set.fillAfter = true // 设置 fillAfter属性为true
        set.cancel()// 取消动画
        set.reset()//重置动画
        inView.startAnimation(set) //设置view上的动作

        // The listener is attached after startAnimation; its callbacks still arrive because the
        // animation only begins on the view's next draw.
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationStart(animation: Animation) {

                when (position) {
                    1 -> {
                        val ss = SpannableStringBuilder("基础信息-1\n您希望我怎么称呼您?")
                        // The span from 0 to 6 covers the six-character heading before the line
                        // break and makes it red and bold.
                        ss.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FF3B48")),
                            0,
                            6,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        ss.setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            6,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv_teacher_content.setText(ss)
                        rl_teacher_content.visibility = View.VISIBLE
                    }
                    2 -> {
                        val ss = SpannableStringBuilder("基础信息-2\n您从事什么样的工作?")
                        ss.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FF3B48")),
                            0,
                            6,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        ss.setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            6,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv_teacher_content.setText(ss)
                        rl_teacher_content.visibility = View.VISIBLE
                    }
                    3 -> {
                        // Recolours this question's segment: question n (questionIndex n - 1) is
                        // segment n + 2, after the name and job segments.
                        tabsLayout(questionList.size + 3, questionIndex + 1 + 2)
                        // The heading grows with the question number, so the span ends at the line
                        // break index; for example, 基础测评-10 gives 7 rather than 6.
                        val ss = SpannableStringBuilder("基础测评-${questionIndex + 1}\n${questionList[questionIndex].question_title.title_name}")
                        ss.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FF3B48")),
                            0,
                            ss.indexOf('\n'),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        ss.setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            ss.indexOf('\n'),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv_teacher_content.setText(ss)
                        // Refills the shared option list with one unselected entry per option,
                        // using the option's position as the id and taking its option text and its
                        // code.
                        listOption.clear()
                        for (i in 0 until questionList[questionIndex].option_list.size) {
                            listOption.add(
                                TestListEntity(
                                    i,
                                    questionList[questionIndex].option_list[i].option,
                                    questionList[questionIndex].option_list[i].code,
                                    false
                                )
                            )
                        }
                        optionAdapter?.notifyDataSetChanged()
                        // Moves past the question now on screen; animationLeftAndRightDismiss
                        // compares this value with questionList.size to choose between the next
                        // question and the result.
                        questionIndex++
                        rl_teacher_content.visibility = View.VISIBLE

                    }
                    // The result step also runs animationLeftShow on the QR code view with
                    // position 4, so this text is set again and the QR code becomes visible on
                    // either run.
                    4 -> {
                        val ss =
                            SpannableStringBuilder("添加老师领取\n已根据您的测评结果，生成学习报告，请扫描二维码，查看报告及专属学习计划，将会有专业的规划老师与您沟通并确认！")
                        ss.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FF3B48")),
                            0,
                            6,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        ss.setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            6,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv_teacher_content.setText(ss)
                        rl_teacher_content.visibility = View.VISIBLE
                        iv_teacher_qrcode.visibility = View.VISIBLE
                    }
                }
            }

        })
    }

    // Fades a view in while it rises by 1.5% of the parent height, over 600 ms after the offset;
    // fillAfter leaves it raised. Its start makes the step's views visible, and its end installs
    // tv_sure's click handler, so when several shows overlap, the one that finishes last owns the
    // handler.
    private fun animationBottomShow(inView: View, offset: Long, position: Int) {
        val set = AnimationSet(false)
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        val translateAnimation =
            TranslateAnimation(
                Animation.ABSOLUTE,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0f,
                Animation.ABSOLUTE,
                0f,
                Animation.RELATIVE_TO_PARENT,
                -0.015f
            )
        translateAnimation.repeatCount = 0

        translateAnimation.repeatMode = Animation.REVERSE

        set.addAnimation(alphaAnimation)
        set.addAnimation(translateAnimation)
        set.duration = 600L

        set.startOffset = offset
        set.repeatMode = Animation.REVERSE
        set.interpolator = AccelerateDecelerateInterpolator()
        set.fillAfter = true // 设置 fillAfter属性为true
        set.cancel()// 取消动画
        set.reset()//重置动画
        inView.startAnimation(set) //设置view上的动作

        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The handler is replaced, not added: position 3 echoes the selected options,
                // position 4 finishes the test, and any other position leaves a handler that does
                // nothing.
                tv_sure.setOnClickListener {
                    when (position) {
                        3 -> {
                            var count = 1
                            for (i in 0 until listOption.size) {
                                if (listOption[i].isSelect) {
                                    // Each selected option becomes the option text followed by its
                                    // name, with a hanging indent four spaces wide so that wrapped
                                    // lines line up. The first selection replaces the answer text,
                                    // and later ones are appended after a blank line. With nothing
                                    // selected the text stays empty, and animationRightShow then
                                    // skips the answer bubble.
                                    val textPaint: TextPaint = tv_answer_content.paint // 获取字体
                                    val d: Float = textPaint.measureText("    ")
                                    val spannableString = SpannableString(listOption[i].option + " " + listOption[i].name)
                                    spannableString.setSpan(
                                        LeadingMarginSpan.Standard(0, d.toInt()),
                                        0,
                                        spannableString.length,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                    )

                                    if (count == 1) {
                                        tv_answer_content.setText(spannableString)
                                    } else {
                                        tv_answer_content.append(TextUtils.concat("\n\n", spannableString))
                                    }

                                    count++
                                }
                            }
                            // Both the option list and the button are dismissed with position 3,
                            // and each dismiss chains into animationRightShow.
                            animationBottomDismiss(recyclerViewOption, 0L, 3)
                            animationBottomDismiss(tv_sure, 0L, 3)
                        }
                        4 -> {
                            // Marks the test finished, opens MainActivity and posts the flag
                            // through FlowBus.withStick before closing.
                            SetManager.getInstance().isFinishTest = true
                            MainActivity.start(this@TestActivity)
                            FlowBus.withStick<Boolean>("首页测评结束后   刷新首页金刚区测评状态")
                                .post(this@TestActivity, SetManager.getInstance().isFinishTest)
                            finish()
                        }
                    }
                }
            }

            override fun onAnimationStart(animation: Animation) {
                // Shows the views the step needs. Position -1 matches no case, so a view shown
                // with it stays hidden until another show makes it visible.
                when (position) {
                    1 -> {
                        cl_input.visibility = View.VISIBLE
                    }
                    2 -> {
                        recyclerViewJob.visibility = View.VISIBLE
                    }
                    3 -> {
                        // This case also reveals the option list, which is why the list shown with
                        // -1 in animationLeftAndRightDismiss still ends up visible.
                        recyclerViewOption.visibility = View.VISIBLE
                        tv_sure.visibility = View.VISIBLE
                        tv_sure.text = "确定"
                    }
                    4 -> {
                        tv_sure.visibility = View.VISIBLE
                        tv_sure.text = "完成"

                    }
                }
            }

        })
    }

    // Segment views of the progress bar in order, kept in step with ll_tabs_id by tabsLayout.
    var tabList = arrayListOf<View>()
    // Fades a view out while it drops by 11.5% of the parent height over 200 ms. It then hides the
    // view and echoes the answer through animationRightShow with the same position.
    private fun animationBottomDismiss(inView: View, offset: Long, position: Int) {
        val set = AnimationSet(false)
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        val translateAnimation =
            TranslateAnimation(
                Animation.ABSOLUTE,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0f,
                Animation.ABSOLUTE,
                0f,
                Animation.RELATIVE_TO_PARENT,
                0.115f
            )
        translateAnimation.repeatCount = 0

        translateAnimation.repeatMode = Animation.REVERSE

        set.addAnimation(alphaAnimation)
        set.addAnimation(translateAnimation)
        set.duration = 200

        set.startOffset = offset
        set.repeatMode = Animation.REVERSE
        set.interpolator = AccelerateDecelerateInterpolator()
        set.fillAfter = true // 设置 fillAfter属性为true
        set.cancel()// 取消动画
        set.reset()//重置动画
        inView.startAnimation(set) //设置view上的动作

        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                inView.visibility = View.GONE
                when (position) {
                    3 -> {
                        tv_sure.visibility = View.GONE
                    }
                }
                animationRightShow(rl_answer_content, 0, position)
                // Drops the kept last frame, so a later show of this view starts from its normal
                // layout.
                inView.clearAnimation()
            }

            override fun onAnimationStart(animation: Animation) {

            }

        })
    }

    // Pops the answer bubble in: it fades in, scales up from half size around its centre, and
    // slides in from 31.5% of the parent width to the left and 51.5% of its height below, over 300
    // ms. If the answer text is empty, the bubble is skipped and the prompt is dismissed at once.
    // Otherwise the prompt and answer are dismissed together one second after the pop-in ends.
    private fun animationRightShow(inView: View, offset: Long, position: Int) {
        if (TextUtils.isEmpty(tv_answer_content.text)) {
            animationLeftAndRightDismiss(0L, position, false)
            return
        }

        inView.visibility = View.VISIBLE
        val set = AnimationSet(false)
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        val scaleAnimation =
            ScaleAnimation(
                0.5f,
                1f, // X轴缩放比例
                0.5f,
                1f, // Y轴缩放比例
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f)
        scaleAnimation.repeatCount = 0
        scaleAnimation.repeatMode = Animation.REVERSE

        val translateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                -0.315f,
                Animation.ABSOLUTE,
                0f,
                Animation.RELATIVE_TO_PARENT,
                0.515f,
                Animation.ABSOLUTE,
                0f
            )
        translateAnimation.repeatCount = 0

        translateAnimation.repeatMode = Animation.REVERSE


        set.addAnimation(alphaAnimation)
        set.addAnimation(scaleAnimation)
        set.addAnimation(translateAnimation)

        set.duration = 300L

        set.startOffset = offset
        set.repeatMode = Animation.REVERSE
        set.interpolator = AccelerateDecelerateInterpolator()
        set.fillAfter = true // 设置 fillAfter属性为true
        set.cancel()// 取消动画
        set.reset()//重置动画
        inView.startAnimation(set) //设置view上的动作

        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                animationLeftAndRightDismiss(1000L, position, true)

            }


            override fun onAnimationStart(animation: Animation) {
                inView.visibility = View.VISIBLE
            }

        })
    }

    // Fades out the prompt bubble, and the answer bubble too when isAnswer is true, while lifting
    // them by 3.5% of the parent height over 300 ms. At the end both bubbles are hidden and
    // emptied, and the position picks the next step: the job grid after the name, the first
    // question after the job, and after a question either the next one or the result.
    private fun animationLeftAndRightDismiss(offset: Long, position: Int, isAnswer: Boolean) {
        val set = AnimationSet(false)
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        val translateAnimation =
            TranslateAnimation(
                Animation.ABSOLUTE,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0f,
                Animation.ABSOLUTE,
                0f,
                Animation.RELATIVE_TO_PARENT,
                -0.035f
            )
        translateAnimation.repeatCount = 0

        translateAnimation.repeatMode = Animation.REVERSE

        set.addAnimation(alphaAnimation)
        set.addAnimation(translateAnimation)
        set.duration = 300

        set.startOffset = offset
        set.repeatMode = Animation.REVERSE
        set.interpolator = AccelerateDecelerateInterpolator()
        set.fillAfter = true // 设置 fillAfter属性为true
        set.cancel()// 取消动画
        set.reset()//重置动画
        rl_teacher_content.startAnimation(set) //设置view上的动作
        if (isAnswer) {
            // The same AnimationSet object runs on both views, and the one listener below handles
            // its end.
            rl_answer_content.startAnimation(set)
        }

        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                rl_teacher_content.visibility = View.GONE
                rl_answer_content.visibility = View.GONE
                tv_teacher_content.text = ""
                tv_answer_content.text = ""
                when (position) {
                    1 -> {
                        animationLeftShow(rl_teacher_content, 300, 2)
                        animationBottomShow(recyclerViewJob, 500, 2)
                    }
                    2 -> {
                        animationLeftShow(rl_teacher_content, 300, 3)
                        animationBottomShow(recyclerViewOption, 500, 3)
                        animationBottomShow(tv_sure, 500, 3)
                    }
                    3 -> {
                        // Example: with 5 questions, questionIndex is 5 after the fifth prompt, so
                        // all 8 segments turn red and the result with the QR code and finish
                        // button follows.
                        if (questionIndex >= questionList.size) {
                            tabsLayout(questionList.size + 3, questionList.size + 3)
                            animationLeftShow(rl_teacher_content, 300, 4)
                            animationLeftShow(iv_teacher_qrcode, 500, 4)
                            animationBottomShow(tv_sure, 700, 4)
                        } else {
                            animationLeftShow(rl_teacher_content, 300, 3)
                            // The option list uses position -1, so when it ends it installs only a
                            // handler that does nothing. The tv_sure show ends 200 ms later,
                            // replaces that with the position 3 handler, and makes the list
                            // visible when it starts.
                            animationBottomShow(recyclerViewOption, 500, -1)
                            animationBottomShow(tv_sure, 700, 3)
                        }

                    }
                }
            }

            override fun onAnimationStart(animation: Animation) {


            }

        })
    }

    companion object {
        /**
         * Puts each map entry into the intent as a string extra, with mapValues used only for that
         * side effect. A null map adds no extras, and a null context starts nothing.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = hashMapOf()) {
            val intent = Intent(context, TestActivity::class.java)
            // 将参数逐个写入 Intent extras
            keyValue?.mapValues { intent.putExtra(it.key, it.value) }
            context?.startActivity(intent)
        }
    }

}
