/*
 * Binds each option entity to a row that shows its option label and name in one TextView. The
 * background and text color follow the item's isSelect flag, so the selected option shows as
 * filled and the rest as outlined.
 */
package com.privelor.exam.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.widget.TextView
import com.privelor.exam.R
import com.privelor.exam.entity.TestListEntity
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.item_test_content_option.view.*

class TestOptionAdapter(dataList: ArrayList<TestListEntity>) :
    BaseQuickAdapter<TestListEntity, BaseViewHolder>(R.layout.item_test_content_option, dataList) {
    override fun convert(holder: BaseViewHolder, item: TestListEntity) {
        //换行缩进
        val px: Float = holder.itemView.tv_content.paint.measureText("    ")
        val text = SpannableString("${item.option} ${item.name}")
        // The first line gets no indent and every wrapped line is indented by the width of four
        // spaces, measured with tv_content's own paint so the indent matches its font size.
        val leadingMarginSpan = LeadingMarginSpan.Standard(0, px.toInt())
        // The span covers the whole string, from 0 to text.length, so it applies to every wrapped
        // line.
        text.setSpan(leadingMarginSpan, 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        holder.itemView.tv_content.text = text
        // Background and color are set on every bind for both states, since holders are reused;
        // otherwise a recycled row would keep the previous item's selected look.
        holder.itemView.tv_content.setBackgroundResource(if (item.isSelect) R.drawable.shape_ff4545_corner_all_14 else R.drawable.shape_ffffff_corner_all_14_border_e7e7e7)
        holder.itemView.tv_content.setTextColor(if (item.isSelect) context.resources.getColor(R.color.color_FFFFFF) else context.resources.getColor(
                                                    R.color.color_333333))
    }

}
