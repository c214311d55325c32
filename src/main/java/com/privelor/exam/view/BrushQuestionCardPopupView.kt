/*
 * Shows a bottom popup answer card: a five-column grid of the given questions under a title with
 * the total and answered counts, plus a close icon. The constructor copies the list into mData and
 * stores the exam flag, and onCreate, run when the popup is built, reads both to fill the title
 * and bind the lazily created adapter to mData. notifyDataSet later refills that same list in
 * place and redraws it. Grid taps go to whichever listener setOnItemClickListener last stored.
 */
package com.privelor.exam.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDetailDataEntity
import com.privelor.exam.ui.adapter.BrushQuestionCardListAdapter
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.ext.click
import com.module.common.view.SuffixTextView
import com.module.common.weight.xpopup.core.BottomPopupView

class BrushQuestionCardPopupView @JvmOverloads constructor(
    context: Context,
    data: ArrayList<ExamPagerDetailDataEntity>,
    exam: Boolean
) : BottomPopupView(context) {
    private var onItemClickListener: OnItemClickListener? = null
    private var mData: ArrayList<ExamPagerDetailDataEntity> = ArrayList()
    private var mIsExam: Boolean = false

    /**
     * Created on first use, in onCreate or notifyDataSet, which is after init has set mIsExam, so
     * the adapter gets the real flag. It is handed mData itself, which is why later updates change
     * that list in place instead of replacing it.
     */
    private val recyclerViewAdapter: BrushQuestionCardListAdapter by lazy {
        BrushQuestionCardListAdapter(mData, mIsExam)
    }

    init {
        // A copy, so notifyDataSet never clears the caller's own list.
        mData.addAll(data)
        mIsExam = exam
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_brush_questions_details_card
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        val closeAciv = findViewById<AppCompatImageView>(R.id.close_aciv)
        closeAciv.click {
            dismiss()
        }

        val clAnswerCard = findViewById<ConstraintLayout>(R.id.clAnswerCard)
        // Exam mode hides this answer card section; otherwise it is shown.
        clAnswerCard.visibility = if (mIsExam) View.GONE else View.VISIBLE

        //answerStatus 为 0 表示未做
        var unanswered = 0
        // For 20 items with 5 unanswered, the title reads "共20题" and "已答15题".
        mData.forEach {
            if (it.answerStatus == 0) {
                unanswered += 1
            }
        }
        val answerSheetTitleAciv =
            findViewById<SuffixTextView>(R.id.answer_sheet_title_aciv)
        answerSheetTitleAciv.setPrefixText("共" + mData.size + "题")
        // Any status other than 0 counts as answered, the same rule notifyDataSet uses.
        answerSheetTitleAciv.setSuffixText("已答" + (mData.size - unanswered) + "题")

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(recyclerView.context, 5)
        recyclerView.adapter = recyclerViewAdapter
        // The listener field is read at click time, so a listener set after onCreate still gets
        // taps; with none set, taps are ignored.
        recyclerViewAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClickListener?.onItemClick(adapter, view, position)
        }
    }

    fun notifyDataSet(data: ArrayList<ExamPagerDetailDataEntity>){
        mData.clear()
        mData.addAll(data)
        recyclerViewAdapter.notifyDataSetChanged()
        // The title counts follow the new data, as onCreate sets them.
        findViewById<SuffixTextView?>(R.id.answer_sheet_title_aciv)?.run {
            setPrefixText("共" + mData.size + "题")
            setSuffixText("已答" + mData.count { it.answerStatus != 0 } + "题")
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        )
    }
}
