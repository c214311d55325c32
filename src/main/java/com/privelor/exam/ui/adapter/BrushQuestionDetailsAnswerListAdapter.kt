/*
 * Binds the answer options of one question into three row layouts chosen by view type: text only,
 * image only, or text plus image. Each bind fills the option tag and content, then hands the row
 * container, tag and status icon to setBg. setBg picks the background colour, and whether the tag
 * letter or a tick or cross icon shows, from three adapter-wide flags: mIsExam, mAnswerStatus and
 * mIsShowParse. Within those flags, the item's isMyAnswer, isReal and type decide the case.
 * Callers change the answer and analysis flags through notifyAnswerStatus, which rebinds every row
 * so all options are repainted together.
 */
package com.privelor.exam.ui.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDetailOptionsItemEntity
import com.module.base.tools.ResourcesUtil
import com.module.common.adapter.base.BaseMultiItemQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.module.common.view.SuffixTextView
import com.module.common.weight.shapeview.shape.ShapeConstraintLayout

/**
 * describe : 刷题 - 题目详情 - 选项
 *  answerStatus                    是否已作答
 *      0                              未作答
 *      1                              已作答
 *  isShowParse                     解析是否已显示
 *      false                           解析未显示
 *      true                            解析已显示
 */
class BrushQuestionDetailsAnswerListAdapter(
    dataList: ArrayList<ExamPagerDetailOptionsItemEntity>,
    var mAnswerStatus: Int = 0,
    var mIsShowParse: Boolean = false,
    var mIsExam: Boolean = false
) :
    BaseMultiItemQuickAdapter<ExamPagerDetailOptionsItemEntity, BaseViewHolder>(dataList) {

    /**
     * Registers a layout for each view type. convert switches on the same numbers 1, 2 and 3, so a
     * new type needs both a layout here and a branch there, or its rows bind nothing.
     */
    init {
        addItemType(1, R.layout.item_brush_question_details_answer_list_one)
        addItemType(2, R.layout.item_brush_question_details_answer_list_two)
        addItemType(3, R.layout.item_brush_question_details_answer_list_three)
    }

    /**
     * Every branch looks its views up by id on each bind and ends with setBg, so a recycled row
     * gets its colours and icon set again. The tag view is fetched twice, once for its text and
     * once to pass to setBg.
     */
    override fun convert(holder: BaseViewHolder, item: ExamPagerDetailOptionsItemEntity) {
        when (holder.itemViewType) {
            1 -> {
                holder.itemView.findViewById<SuffixTextView>(R.id.one_tag_stv)
                    .setPrefixText(item.option)
                // Text options put the option label in the tag and item.code as the body text.
                holder.itemView.findViewById<AppCompatTextView>(R.id.one_content_actv).text =
                    item.code
                val scl = holder.itemView.findViewById<ShapeConstraintLayout>(R.id.one_scl)
                val stv = holder.itemView.findViewById<SuffixTextView>(R.id.one_tag_stv)
                val aciv = holder.itemView.findViewById<AppCompatImageView>(R.id.one_img)
                setBg(item, scl, stv, aciv)
            }
            2 -> {
                holder.itemView.findViewById<SuffixTextView>(R.id.two_tag_stv)
                    .setPrefixText(item.option)
                // Image options load item.img into the content view, showing the banner
                // placeholder while loading and the same drawable if the load fails.
                RXImageLoader.loadImage(
                    ImgLoadParams(context)
                        .load(item.img)
                        .error(R.drawable.placeholder_bitmap_banner)
                        .placeholder(R.drawable.placeholder_bitmap_banner)
                        .into(holder.itemView.findViewById<AppCompatImageView>(R.id.two_content_aciv))
                )
                val scl = holder.itemView.findViewById<ShapeConstraintLayout>(R.id.two_scl)
                val stv = holder.itemView.findViewById<SuffixTextView>(R.id.two_tag_stv)
                val aciv = holder.itemView.findViewById<AppCompatImageView>(R.id.two_img)
                setBg(item, scl, stv, aciv)
            }
            // Text-and-image options fill both the code text and the image, with the same
            // placeholder handling as type 2.
            3 -> {
                holder.itemView.findViewById<SuffixTextView>(R.id.three_tag_stv)
                    .setPrefixText(item.option)
                holder.itemView.findViewById<AppCompatTextView>(R.id.three_content_actv).text =
                    item.code
                RXImageLoader.loadImage(
                    ImgLoadParams(context)
                        .load(item.img)
                        .error(R.drawable.placeholder_bitmap_banner)
                        .placeholder(R.drawable.placeholder_bitmap_banner)
                        .into(holder.itemView.findViewById<AppCompatImageView>(R.id.three_content_aciv))
                )
                val scl = holder.itemView.findViewById<ShapeConstraintLayout>(R.id.three_scl)
                val stv = holder.itemView.findViewById<SuffixTextView>(R.id.three_tag_stv)
                val aciv = holder.itemView.findViewById<AppCompatImageView>(R.id.three_img)
                setBg(item, scl, stv, aciv)
            }
        }
    }

    /**
     * 设置背景
     */
    private fun setBg(
        item: ExamPagerDetailOptionsItemEntity,
        scl: ShapeConstraintLayout,
        stv: SuffixTextView,
        aciv: AppCompatImageView
    ) {
        // In exam mode correctness is never revealed, whatever mAnswerStatus and mIsShowParse
        // hold. The chosen option gets color_FFFBED and every other option gets color_F7F8F9, and
        // in both cases the tag letter stays visible with the icon hidden.
        if (mIsExam) {
            if (item.isMyAnswer) {
                scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_FFFBED))
                    ?.into(scl)
                stv.visibility = View.VISIBLE
                aciv.visibility = View.INVISIBLE
            } else {
                scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F7F8F9))
                    ?.into(scl)
                stv.visibility = View.VISIBLE
                aciv.visibility = View.INVISIBLE
            }
        } else {
            // item.type is a string checked separately from the row's view type, and types "1" and
            // "3" share this branch. Values other than "1", "2" and "3" match no branch, so setBg
            // leaves the row's background and icons as they were.
            if (item.type == "1" || item.type == "3") {
                // 如果没作答
                if (mAnswerStatus == 0) {
                    // Before answering, options are grey while the analysis is hidden, and so is
                    // every option that is not correct once it shows. This block runs before the
                    // next one so that, once the analysis shows, a correct option is repainted
                    // green with the tick even if it was also chosen.
                    if (item.isMyAnswer || !mIsShowParse || !item.isReal) {
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F7F8F9))
                            ?.into(scl)
                        stv.visibility = View.VISIBLE
                        aciv.visibility = View.INVISIBLE
                    }
                    if (mIsShowParse && item.isReal) {
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_EBFBF8))
                            ?.into(scl)
                        stv.visibility = View.INVISIBLE
                        aciv.visibility = View.VISIBLE
                        aciv.setImageResource(R.mipmap.aura_zhengque)
                    }
                }
                // Any non-zero status counts as answered, and from then on the result shows
                // whatever mIsShowParse holds. Example: with B chosen and A correct, A gets
                // color_EBFBF8 with the tick, B gets color_FDF0EE with the cross, and C stays grey
                // with its tag letter.
                if (mAnswerStatus != 0) {
                    // 当前选项是我的答案且当前选项是正确答案
                    if (item.isMyAnswer && item.isReal) {
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_EBFBF8))
                            ?.into(scl)
                        stv.visibility = View.INVISIBLE
                        aciv.visibility = View.VISIBLE
                        aciv.setImageResource(R.mipmap.aura_zhengque)
                        return
                    } else if (item.isReal) { // 当前选项不是我的答案但是正确答案
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_EBFBF8))
                            ?.into(scl)
                        stv.visibility = View.INVISIBLE
                        aciv.visibility = View.VISIBLE
                        aciv.setImageResource(R.mipmap.aura_zhengque)
                        return
                    } else if (item.isMyAnswer && !item.isReal) { //当前选项是我的答案但是不是正确答案
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_FDF0EE))
                            ?.into(scl)
                        stv.visibility = View.INVISIBLE
                        aciv.visibility = View.VISIBLE
                        aciv.setImageResource(R.mipmap.aura_cuowu)
                        return
                    } else if (!item.isMyAnswer && !item.isReal) { //当前选项不是我的答案且不是正确答案
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F7F8F9))
                            ?.into(scl)
                        stv.visibility = View.VISIBLE
                        aciv.visibility = View.INVISIBLE
                    }
                }
            } else if (item.type == "2") {
                // 如果没作答
                if (mAnswerStatus == 0) {
                    // Unlike types 1 and 3, a type 2 option chosen before the analysis shows is
                    // highlighted with color_FFFBED instead of grey.
                    if (!mIsShowParse) {
                        if (item.isMyAnswer) {
                            scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_FFFBED))
                                ?.into(scl)
                            stv.visibility = View.VISIBLE
                            aciv.visibility = View.INVISIBLE
                        } else {
                            scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F7F8F9))
                                ?.into(scl)
                            stv.visibility = View.VISIBLE
                            aciv.visibility = View.INVISIBLE
                        }
                    } else {
                        // Once the analysis shows, only correctness matters: a chosen wrong option
                        // falls back to grey and gets no cross.
                        if (item.isReal) {
                            scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_EBFBF8))
                                ?.into(scl)
                            stv.visibility = View.INVISIBLE
                            aciv.visibility = View.VISIBLE
                            aciv.setImageResource(R.mipmap.aura_zhengque)
                        } else {
                            scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F7F8F9))
                                ?.into(scl)
                            stv.visibility = View.VISIBLE
                            aciv.visibility = View.INVISIBLE
                        }
                    }
                }
                // Same four cases and colours as the answered block for types 1 and 3.
                if (mAnswerStatus != 0) {
                    // 当前选项是我的答案且当前选项是正确答案
                    if (item.isMyAnswer && item.isReal) {
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_EBFBF8))
                            ?.into(scl)
                        stv.visibility = View.INVISIBLE
                        aciv.visibility = View.VISIBLE
                        aciv.setImageResource(R.mipmap.aura_zhengque)
                        return
                    } else if (item.isReal) { // 当前选项不是我的答案但是正确答案
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_EBFBF8))
                            ?.into(scl)
                        stv.visibility = View.INVISIBLE
                        aciv.visibility = View.VISIBLE
                        aciv.setImageResource(R.mipmap.aura_zhengque)
                        return
                    } else if (item.isMyAnswer && !item.isReal) { //当前选项是我的答案但是不是正确答案
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_FDF0EE))
                            ?.into(scl)
                        stv.visibility = View.INVISIBLE
                        aciv.visibility = View.VISIBLE
                        aciv.setImageResource(R.mipmap.aura_cuowu)
                        return
                    } else if (!item.isMyAnswer && !item.isReal) { //当前选项不是我的答案且不是正确答案
                        scl.getShapeBuilder()?.setShapeSolidColor(ResourcesUtil.getColor(R.color.color_F7F8F9))
                            ?.into(scl)
                        stv.visibility = View.VISIBLE
                        aciv.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * 刷新
     *      @param answerStatus         0未作答 1已作答
     *      @param isShowParse          false未显示解析 true显示解析
     */
    fun notifyAnswerStatus(answerStatus: Int = mAnswerStatus, isShowParse: Boolean = mIsShowParse) {
        // Both arguments default to the current values, so a caller can change just one flag.
        // notifyDataSetChanged then rebinds every row through convert and setBg. mIsExam is not
        // changed here, so setting it directly still needs its own notify call before rows
        // repaint.
        mAnswerStatus = answerStatus
        mIsShowParse = isShowParse
        notifyDataSetChanged()
    }

}
