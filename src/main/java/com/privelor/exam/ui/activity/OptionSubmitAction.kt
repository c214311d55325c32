/*
 * Runs when a question page's submit button is clicked: it stores the chosen options on the
 * question entity, compares them with the options flagged real and sets answerStatus to 0
 * (unanswered), 1 (correct) or 2 (wrong). That status drives the page changes and the answer
 * colors, and the comma-joined answer is then reported through the activity's view model.
 */
package com.privelor.exam.ui.activity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDetailDataEntity
import com.privelor.exam.ui.adapter.BrushQuestionDetailsAnswerListAdapter
import com.module.base.tools.ResourcesUtil
import com.module.common.view.SuffixTextView
import com.module.common.weight.shapeview.shape.ShapeTextView

/**
 * 功能概要: 提交所选答案, 判定对错并上报
 */
class OptionSubmitAction(
    private val dataEntity: ExamPagerDetailDataEntity,
    private val optionResultSet: LinkedHashSet<String>,
    private val index: Int,
    private val activity: BrushQuestionDetailsActivity,
    private val viewLayout: View,
    private val recyclerViewAdapter: BrushQuestionDetailsAnswerListAdapter
) : (View) -> Unit {

    override fun invoke(it: View) {
        // Cleared first so that submitting again replaces the earlier answer instead of adding to
        // it.
        dataEntity.optionResult.clear()//先清空数据
        val builder = StringBuilder()
        // Inside this lambda, index is the position in the selection and not the page index field;
        // it decides where commas go, so selecting A then C gives "A,C".
        optionResultSet.forEachIndexed { index, s ->
            dataEntity.optionResult.add(s)
            builder.append(s)
            if (optionResultSet.size - index != 1)
                builder.append(",")
            dataEntity.optionsList.forEach { entity ->
                if (s == entity.option)
                    entity.isMyAnswer = true
            }
        }
        val set = LinkedHashSet<String>()
        dataEntity.optionsList.forEachIndexed { index, entity ->
            if (entity.isReal)
                set.add(entity.option.toString())
        }
        // The check compares the sets, so the selection order does not matter. An empty selection
        // on a question with no real option also counts as correct, because this check runs before
        // the empty check.
        if (optionResultSet == set) {
            dataEntity.answerStatus = 1
            // Moves to the next page only when this is not the last question page.
            if (index < activity.mViews.size - 1)
                activity.findViewById<ViewPager>(R.id.viewPager).currentItem = index + 1
        } else if (builder.isEmpty()) {
            dataEntity.answerStatus = 0
        } else {
            dataEntity.answerStatus = 2
            dataEntity.isShowParse = true
            // In practice mode a wrong answer reveals the explanation layout on this page; in exam
            // mode the user is moved on to the next page instead.
            if (!activity.isExam()) {
                viewLayout.findViewById<ConstraintLayout>(R.id.cl).visibility = View.VISIBLE
            } else {
                if (index < activity.mViews.size - 1)
                    activity.findViewById<ViewPager>(R.id.viewPager).currentItem = index + 1
            }
            //隐藏提交按钮
            viewLayout.findViewById<ShapeTextView>(R.id.submit_stv).visibility = View.GONE
            // This label is looked up on the activity, not on the question page view.
            activity.findViewById<AppCompatTextView>(R.id.parse_actv).let {
                it.setTextColor(ResourcesUtil.getColor(R.color.color_FF3737))
                it.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                    null,
                    null
                )
            }
        }
        recyclerViewAdapter.notifyAnswerStatus(dataEntity.answerStatus)
        viewLayout.findViewById<SuffixTextView>(R.id.my_answer_stv).run {
            // Options are joined here without separators, so A and C show as "AC", unlike the
            // comma-joined report.
            val s = StringBuilder().let { stringBuilder ->
                dataEntity.optionResult.forEach {
                    stringBuilder.append(it)
                }
                stringBuilder
            }.toString().let {
                // Unanswered shows a fixed label in red; correct and wrong answers show the
                // options text in green or in red.
                when (dataEntity.answerStatus) {
                    0 -> {
                        setContentTextColor(ResourcesUtil.getColor(R.color.color_FE5A5A))
                        "未答"
                    }
                    1 -> {
                        setContentTextColor(ResourcesUtil.getColor(R.color.color_02CDA2))
                        it
                    }
                    2 -> {
                        setContentTextColor(ResourcesUtil.getColor(R.color.color_FE5A5A))
                        it
                    }
                    else -> {
                        it
                    }
                }
            }
            setContentText(s)
        }
        // The last argument is "0" when the activity state is "1" or "3", and "1" for any other
        // state.
        activity.viewModel.getPagerWrite(
            activity.paperId,
            dataEntity.id.toString(),
            builder.toString(),
            if (activity.state != "1" && activity.state != "3") "1" else "0"
        )
    }
}
