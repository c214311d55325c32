/*
 * Handles taps on answer-card items by jumping the question pager to the tapped position and then
 * closing the card popup.
 */
package com.privelor.exam.ui.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.privelor.exam.R
import com.privelor.exam.view.BrushQuestionCardPopupView
import com.module.common.adapter.base.BaseQuickAdapter

/**
 * 功能概要: 答题卡item点击监听
 */
class BrushQuestionCardItemClickListener(
    private val activity: BrushQuestionDetailsActivity,
    private val pop: BrushQuestionCardPopupView
) : BrushQuestionCardPopupView.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter position is used as the page index, so card items must follow the order of
        // the question pages.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = position
        pop.dismiss()
    }

}
