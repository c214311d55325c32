/*
 * Shows the result report for one practice paper and routes the user onward from it. The paper id
 * and type arrive as intent extras set through start; initView observes the view model's report
 * LiveData, then asks the view model to load that paper. Each successful report fills the summary
 * texts, styles the wrong-answer button, starts a timed animation of the circular seek bar up to
 * the correct percentage and, when questions exist, builds the answer-card grid and its click
 * handlers. The timer subscription is shared between startTimer and onDestroy, which disposes it.
 */
package com.privelor.exam.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDetailReportDataQuestionEntity
import com.privelor.exam.ui.adapter.BrushQuestionCardReportListAdapter
import com.privelor.exam.ui.viewModel.BrushQuestionDetailsViewModel
import com.privelor.exam.ui.viewModel.getReportData as reportDataLoader
import com.privelor.exam.view.CircularSeekBar
import com.module.base.activity.BaseViewModelActivity
import com.module.base.tools.ResourcesUtil
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.tools.StatusBarUtil
import com.module.common.util.countDownTimer.DateUtils
import com.module.common.view.SuffixTextView
import com.module.common.weight.shapeview.shape.ShapeTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.concurrent.TimeUnit

class BrushQuestionReportDetailsActivity : BaseViewModelActivity<BrushQuestionDetailsViewModel>() {

    companion object {

        /**
         * Copies map entries into intent extras. Null values match neither check and are skipped.
         * A String also passes the Serializable check, so it is put twice under the same key and
         * the second put replaces the first. The result of mapValues is not used; it only serves
         * to visit each entry.
         */
        fun start(context: AppCompatActivity, keyValue: Map<String, Any?>? = hashMapOf()) {
            val intent = Intent(context, BrushQuestionReportDetailsActivity::class.java)
            keyValue?.mapValues {
                if (it.value is String) {
                    intent.putExtra(it.key, it.value as String)
                }
                if (it.value is Serializable) {
                    intent.putExtra(it.key, it.value as Serializable)
                }
            }
            context.startActivity(intent)
        }
    }

    var paperId = ""
    /**
     * Used only when the intent carries no paperType extra.
     */
    var paperType = "4"
    /**
     * Read by the timer on every tick, so it must be set from the report before startTimer runs.
     */
    var correctRate = 80
    /**
     * Holds the seek bar animation. startTimer creates it only while this is null, and it stays
     * non-null after disposal, so a later report does not restart the animation.
     */
    private var disposable: Disposable? = null
    var mViewData = arrayListOf<ExamPagerDetailReportDataQuestionEntity>()
    /**
     * Built on first use in initViewData, so it takes whichever list mViewData holds then; later
     * reassignments of mViewData do not reach an adapter already built.
     */
    private val recyclerViewAdapter by lazy { BrushQuestionCardReportListAdapter(mViewData) }

    override fun layoutRes() = R.layout.activity_brush_question_reportd_details

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 1)

        // A missing extra becomes an empty string, which later hides the reset button.
        paperId = intent.getStringExtra("paperId").orEmpty()
        intent.getStringExtra("paperType")?.let { paperType = it }

        viewModel.mPagerDetailReport.observe(this) {
            // The generic error toast only shows before any questions are loaded; otherwise the
            // update falls through to the code check.
            if (it.errorCode == "-1" && mViewData.size == 0) {
                ToastUtils.show("数据异常,请稍后再试")
                return@observe
            }
            if (it.code != 200) {
                ToastUtils.show(it.msg)
                return@observe
            }
            if (it.data != null) {
                it.data!!.let { value ->
                    correctRate = value.rightPercent!!
                    findViewById<AppCompatTextView>(R.id.tvCommitTime).text = value.lastWriteTime
                    findViewById<AppCompatTextView>(R.id.tvPaper).text = value.name
                    findViewById<AppCompatTextView>(R.id.total_number_questions_count_actv).text =
                        value.writeNum?.toString()
                    //答对
                    findViewById<AppCompatTextView>(R.id.answer_questions_right_count_actv).text =
                        value.rightNum?.toString()
                    //答错
                    findViewById<AppCompatTextView>(R.id.answer_questions_mistake_count_actv).text =
                        value.wrongNum?.toString()
                    findViewById<AppCompatTextView>(R.id.unanswered_count_actv).text =
                        DateUtils.formatDuration(value.spendTime!!)
                    // Resets the ring so the animation starts from zero.
                    findViewById<CircularSeekBar>(R.id.seekBar).setProgress(0f)

                    findViewById<ShapeTextView>(R.id.next_stv).apply {
                        // The button is disabled only when wrongNum is exactly 0; a null count
                        // leaves it enabled with the red styling below.
                        isEnabled = !(value.wrongNum != null && value.wrongNum == 0)
                        if (value.wrongNum != null && value.wrongNum == 0) {
                            setTextColor(ResourcesUtil.getColor(R.color.color_666666))
                            shapeBuilder?.apply {
                                setShapeSolidColor(ResourcesUtil.getColor(R.color.color_E9E9E9))
                            }?.into(this)
                        } else {
                            setTextColor(ResourcesUtil.getColor(R.color.color_FF515E))
                            shapeBuilder?.apply {
                                setShapeSolidColor(ResourcesUtil.getColor(R.color.color_FDE9EC))
                            }?.into(this)
                        }
                    }

                    // Runs before initViewData sets the seek bar listener. The first tick comes
                    // 200 ms later on the main thread, after this callback returns, so the
                    // listener is in place by then.
                    startTimer()

                    findViewById<ShapeTextView>(R.id.getStore).click {
                        val webMap = hashMapOf<String, Any?>()
                        // Without a target URL the click does nothing.
                        value.targetUrl?.let {
                            webMap["webUrl"] = it
                            webMap["title"] = ""
                            WebDetailsActivity.start(this, webMap)
                        }
                    }

                    // An empty question list leaves the grid, its click handlers and the seek bar
                    // listener unset.
                    if (value.questions.isNotEmpty()) {
                        mViewData = value.questions
                        initViewData()
                    }
                }
            }

        }
        // Called after the observer is registered, and that observer receives its result.
        viewModel.reportDataLoader(paperId)


        findViewById<AppCompatImageView>(R.id.back_aciv).click {
            onBackPressed()
        }

    }

    private fun initViewData() {
        // For example, a paperId of "0" or "" hides the reset button.
        if (!paperId.isNullOrEmpty() && paperId != "0") {
            findViewById<ShapeTextView>(R.id.reset_stv).visibility = View.VISIBLE
        } else {
            findViewById<ShapeTextView>(R.id.reset_stv).visibility = View.GONE
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Five answer cards per row.
            layoutManager = GridLayoutManager(context, 5)
            adapter = recyclerViewAdapter
        }
        recyclerViewAdapter.setOnItemClickListener { adapter, view, position ->
            val map = hashMapOf<String, Any?>()
            map["paperId"] = paperId
            map["paperType"] = paperType
            map["state"] = "4"
            // The tapped card's adapter position, passed as text, selects the question to open in
            // state "4".
            map["number"] = position.toString()
            BrushQuestionDetailsActivity.start(this, map)

        }
        findViewById<ShapeTextView>(R.id.reset_stv).click {

            // The new session in state "1" starts only from the callback, after the view model's
            // reset completes, and this report then closes.
            viewModel.deleteRecordAndResetBegin(paperId) {
                val map = hashMapOf<String, Any?>()
                map["paperId"] = paperId
                map["state"] = "1"
                map["paperType"] = paperType
                BrushQuestionDetailsActivity.start(this, map)
                onBackPressed()
            }
        }
        findViewById<ShapeTextView>(R.id.next_stv).click {
            val map = hashMapOf<String, Any?>()
            map["paperId"] = paperId
            // Unlike the other routes, no paperType is passed here.
            map["state"] = "3"
            BrushQuestionDetailsActivity.start(this, map)
        }

        findViewById<CircularSeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : CircularSeekBar.OnCircularSeekBarChangeListener {
            override fun onProgressChanged(circularSeekBar: CircularSeekBar, progress: Float, fromUser: Boolean) {
                // Progress changes arrive on the main thread (the interval is observed there).
                runOnUiThread {
                    findViewById<SuffixTextView>(R.id.tvRate).apply {
                        // The label shows the float progress truncated to a whole number.
                        if (this != null) setContentText("${progress.toInt()}")
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: CircularSeekBar) {}
            override fun onStopTrackingTouch(seekBar: CircularSeekBar) {}
        })

    }

    // Animates the seek bar step by step up to correctRate, then stops itself
    private fun startTimer() {
        if (disposable == null) {
            // Waits 200 ms, then ticks every 20 ms with counts 0, 1, 2 and so on. With correctRate
            // 80, ticks 0 to 80 set the progress, and tick 81, about 1.82 s after start, disposes
            // the subscription.
            disposable = Observable.interval(200, 20, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ aLong ->
                    if (aLong <= correctRate) {
                        findViewById<CircularSeekBar>(R.id.seekBar).setProgress(aLong.toFloat())
                    } else {
                        disposable?.apply {
                            if (!isDisposed)
                                dispose()
                        }
                    }
                }) { throwable -> throwable.printStackTrace() }

        }
    }

    override fun onDestroy() {
        // Stops pending ticks so they no longer look up views of a destroyed activity.
        disposable?.apply {
            if (!isDisposed)
                dispose()
        }
        super.onDestroy()
    }

}
