/*
 * Binds each paper row: a title with a coloured status label ahead of the paper name, an action
 * button, and a summary line of counts. writeStatus picks one of three palettes and label texts
 * for both the title label and the button. item.exam decides whether the summary shows the
 * question count and suggested time, or the question count, practised count and accuracy.
 */
package com.privelor.exam.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDataItemEntity
import com.privelor.exam.tool.simplifyspan.SimplifySpanBuild
import com.privelor.exam.tool.simplifyspan.unit.SpecialLabelUnit
import com.module.base.tools.ResourcesUtil
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder
import com.module.common.util.countDownTimer.DateUtils
import com.module.common.view.SuffixTextView

class BrushQuestionsListAdapter @JvmOverloads constructor(
    dataList: ArrayList<ExamPagerDataItemEntity>,
    var state: String
) : BaseQuickAdapter<ExamPagerDataItemEntity, BaseViewHolder>(
    R.layout.item_brush_questions_list, dataList
) {


    override fun convert(holder: BaseViewHolder, item: ExamPagerDataItemEntity) {
        // The status branches below assign each of these vals exactly once. countStr and timeStr
        // are assigned only on the non-exam path, and accuracyStr stays empty unless the paper is
        // finished.
        val countStr: String
        val timeStr: String
        var accuracyStr = ""
        val titleTvColor: Int
        val titleRegionColor: Int
        val bottomTvColor: Int
        val bottomBg: Drawable
        val answerStatusStr: String
        val bottomTvStatusStr: String

        // Status "1" is in progress: red label and border, with the button asking to continue
        // answering.
        if (item.writeStatus == "1") {
            titleTvColor = ResourcesUtil.getColor(R.color.color_FF4A3C)
            titleRegionColor = ResourcesUtil.getColor(R.color.color_FFEAEA)
            bottomTvColor = ResourcesUtil.getColor(R.color.color_FF5C61)
            bottomBg = ResourcesUtil.getDrawable(R.drawable.shape_ffffff_corner_all_15_border_ff5b5a)
            answerStatusStr = "答题中"
            bottomTvStatusStr = "继续答题"
        } else if (item.writeStatus == "2") {
            titleTvColor = ResourcesUtil.getColor(R.color.color_FF9531)
            titleRegionColor = ResourcesUtil.getColor(R.color.color_FFF6DE)
            bottomTvColor = ResourcesUtil.getColor(R.color.color_FFB846)
            bottomBg = ResourcesUtil.getDrawable(R.drawable.shape_ffffff_corner_all_15_border_ffb846)
            answerStatusStr = "已完成"
            bottomTvStatusStr = "答题报告"
            accuracyStr = item.rightPercent.toString()
        } else {
            titleTvColor = ResourcesUtil.getColor(R.color.color_FFFFFF)
            titleRegionColor = ResourcesUtil.getColor(R.color.color_AFBDCB)
            bottomTvColor = ResourcesUtil.getColor(R.color.color_FFFFFF)
            bottomBg = ResourcesUtil.getDrawable(R.drawable.shape_ffffff_corner_all_15_border_ff4755)
            answerStatusStr = "未开始"
            bottomTvStatusStr = "开始答题"
        }
        // The title is one styled text: a rounded label span with its own text size, padding and
        // background, then two spaces and the paper name.
        val titleActv: AppCompatTextView = holder.itemView.findViewById(R.id.title_actv)
        /**
         * 多份文本
         *      1、答题中 | 已完成 | 未开始
         *      2、标签和内容
         */
        val titleBuild = SimplifySpanBuild().append(
            SpecialLabelUnit(
                answerStatusStr,             //标签文字
                titleTvColor,            //标签字体颜色
                ResourcesUtil.getDimensionPixelSize(R.dimen.s8_sp),     //标签字体大小
                titleRegionColor      //标签背景色
            ).setLabelBgRadius(ResourcesUtil.getDimensionPixelSize(R.dimen.d7_dp))    //标签背景圆角
                .setPadding(ResourcesUtil.getDimensionPixelSize(R.dimen.d6_dp))
                .setGravity(2) //标签对齐方式
        ).append("  ${item.name}")
        titleActv.text = titleBuild.build()

        // The button's text, colour and background all come from the status branch, so each rebind
        // fully restyles it.
        holder.itemView.findViewById<TextView>(R.id.tvWriteStatus).text = bottomTvStatusStr
        holder.itemView.findViewById<TextView>(R.id.tvWriteStatus).setTextColor(bottomTvColor)
        holder.itemView.findViewById<TextView>(R.id.tvWriteStatus).background = bottomBg

        // Exam rows show the question count and suggested time in count_stv. All three parts are
        // cleared first, so a missing or empty questionNum leaves the prefix empty and a recycled
        // row keeps nothing of another exam. The separator and time are set only when maxTime is
        // positive.
        if (item.exam) {
            holder.itemView.findViewById<SuffixTextView>(R.id.count_stv).run { setPrefixText(""); setContentText(""); setSuffixText("") }
            if (!item.questionNum.isNullOrEmpty()) {
                holder.itemView.findViewById<SuffixTextView>(R.id.count_stv)
                    .setPrefixText("题数：${item.questionNum}道")
            }
            item.maxTime?.let { maxTime ->
                if (maxTime > 0) {
                    holder.itemView.findViewById<SuffixTextView>(R.id.count_stv)
                        .setContentText(" | ")
                    holder.itemView.findViewById<SuffixTextView>(R.id.count_stv)
                        .setSuffixText("建议用时：${DateUtils.formatDurationToMin(maxTime)}")
                }
            }
        } else {
            // Practice rows build the whole summary as one content string, and each part is empty
            // when its source is missing or empty.
            countStr = if (item.questionNum.isNullOrEmpty()) {
                ""
            } else {
                "共${item.questionNum}题"
            }

            timeStr = if (item.writeNum.isNullOrEmpty()) {
                ""
            } else {
                " | 已练习${item.writeNum}题"
            }

            // Example: questionNum "20", writeNum "5" and a finished paper with rightPercent 80
            // give "共20题 | 已练习5题 | 正确率80%".
            if (accuracyStr.isNotEmpty()) {
                accuracyStr = " | 正确率${accuracyStr}%"
            }

            holder.itemView.findViewById<SuffixTextView>(R.id.count_stv)
                .setContentText(countStr + timeStr + accuracyStr)
            // time_stv is hidden for practice rows; the exam branch leaves its visibility as it
            // is.
            holder.itemView.findViewById<SuffixTextView>(R.id.time_stv).visibility = View.GONE
        }
    }
}
