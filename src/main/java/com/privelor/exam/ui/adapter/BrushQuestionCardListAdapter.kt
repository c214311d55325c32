/*
 * Binds the question-card grid, where each ExamPagerDetailDataEntity becomes one cell showing its
 * sortNum and colored by its answerStatus. The mExam flag is fixed at construction and picks
 * between two color schemes in convert. When it is set, only status 0 is told apart, and every
 * other value shares one fill. When it is not set, statuses 0, 1 and 2 each get their own colors,
 * and unknown values fall back to the status-0 look.
 */
package com.privelor.exam.ui.adapter

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDetailDataEntity
import com.module.base.tools.ResourcesUtil
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.item_brush_question_card_list.view.*

class BrushQuestionCardListAdapter(
    mData: ArrayList<ExamPagerDetailDataEntity>,
    mExam: Boolean = false
) :
    BaseQuickAdapter<ExamPagerDetailDataEntity, BaseViewHolder>(
        R.layout.item_brush_question_card_list,
        mData
    ) {

    // Defaults to false, which gives the per-status scheme; only the init block assigns it.
    private var mExam: Boolean
    init {
        this.mExam = mExam
    }

    // Every branch sets both the text color and the background, so a recycled cell never keeps a
    // previous item's colors. If stv has no shapeBuilder, only the text color changes.
    override fun convert(holder: BaseViewHolder, item: ExamPagerDetailDataEntity) {
        holder.itemView.stv.text = item.sortNum
        holder.itemView.stv.let { stv ->
            if (mExam) {
                // In this scheme status 0 keeps the neutral color_F6F6F6 fill. Any other value,
                // for example 2, falls to else and gets the same color_FFFBED fill as 1, so 1 and
                // 2 look alike here.
                when {
                    item.answerStatus == 0 -> {
                        stv.setTextColor(ResourcesUtil.getColor(R.color.color_333333))
                        //        answerStatus	int	答案批改状态	0未填写 1答对 2答错
                        stv.shapeBuilder?.let {
                            it.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F6F6F6))
                            it.into(stv)
                        }
                    }
                    else -> {
                        stv.setTextColor(ResourcesUtil.getColor(R.color.color_333333))
                        //        answerStatus	int	答案批改状态	0未填写 1答对 2答错
                        stv.shapeBuilder?.let {
                            it.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_FFFBED))
                            it.into(stv)
                        }
                    }
                }
            } else {
                // In this scheme each status has its own colors: 1 and 2 both use white text and
                // differ only in their fill.
                when (item.answerStatus) {
                    0 -> {
                        stv.setTextColor(ResourcesUtil.getColor(R.color.color_333333))
                        //        answerStatus	int	答案批改状态	0未填写 1答对 2答错
                        stv.shapeBuilder?.let {
                            it.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F6F6F6))
                            it.into(stv)
                        }
                    }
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

}
