/*
 * Binds the answer-report grid, where each ExamPagerDetailReportDataQuestionEntity becomes one
 * cell. It uses the same item_brush_question_card_list layout as BrushQuestionCardListAdapter and
 * shows sort_num, colored by answerStatus. There is no exam flag, so this always uses the
 * per-status scheme, and statuses 1 and 2 get distinct fills.
 */
package com.privelor.exam.ui.adapter

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDetailReportDataQuestionEntity
import com.module.base.tools.ResourcesUtil
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.item_brush_question_card_list.view.*

class BrushQuestionCardReportListAdapter(
    mData: ArrayList<ExamPagerDetailReportDataQuestionEntity>
) :
    BaseQuickAdapter<ExamPagerDetailReportDataQuestionEntity, BaseViewHolder>(
        R.layout.item_brush_question_card_list,
        mData
    ) {

    override fun convert(holder: BaseViewHolder, item: ExamPagerDetailReportDataQuestionEntity) {
        // sort_num is converted with toString, so a value such as 7 is shown as "7".
        holder.itemView.stv.text = item.sort_num.toString()
        // Every branch sets the text color and the background, so recycled cells carry no stale
        // colors. If shapeBuilder is null, only the text color is updated.
        holder.itemView.stv.let { stv ->
            when (item.answerStatus) {
//        answerStatus	int	答案批改状态	0未填写 1答对 2答错
                0 -> {
                    stv.setTextColor(ResourcesUtil.getColor(R.color.color_333333))
                    //        answerStatus	int	答案批改状态	0未填写 1答对 2答错
                    stv.shapeBuilder?.let {
                        it.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F6F6F6))
                        it.into(stv)
                    }
                }
                // Statuses 1 and 2 both use white text; only the fill, color_02CDA2 versus
                // color_FE5A5A, separates them.
                1 -> {
                    stv.setTextColor(ResourcesUtil.getColor(R.color.color_FFFFFF))
                    //        answerStatus	int	答案批改状态	0未填写 1答对 2答错
                    stv.shapeBuilder?.let {
                        it.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_02CDA2))
                        it.into(stv)
                    }
                }
                2 -> {
                    stv.setTextColor(ResourcesUtil.getColor(R.color.color_FFFFFF))
                    //        answerStatus	int	答案批改状态	0未填写 1答对 2答错
                    stv.shapeBuilder?.let {
                        it.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_FE5A5A))
                        it.into(stv)
                    }
                }
                else -> {
                    // Any status outside 0..2, for example 3, falls back to the status-0 look with
                    // dark text and the color_F6F6F6 fill.
                    stv.setTextColor(ResourcesUtil.getColor(R.color.color_333333))
                    //        answerStatus	int	答案批改状态	0未填写 1答对 2答错
                    stv.shapeBuilder?.let {
                        it.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F6F6F6))
                        it.into(stv)
                    }
                }
            }
        }

    }

}
