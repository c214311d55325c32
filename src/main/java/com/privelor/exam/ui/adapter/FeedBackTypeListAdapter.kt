/*
 * Renders feedback categories as a list of text chips whose look follows each entry's isSelect
 * flag. Nothing in this adapter changes isSelect, so a selection change shows up only when the row
 * is bound again.
 */
package com.privelor.exam.ui.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.privelor.exam.R
import com.privelor.exam.entity.FeedBackTypeListEntity
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList

class FeedBackTypeListAdapter(dataList: ArrayList<FeedBackTypeListEntity>) :
    BaseQuickAdapter<FeedBackTypeListEntity, BaseViewHolder>(R.layout.item_feedback_type, dataList) {

    /**实现此抽象方法帮助绑定数据*/
    override fun convert(holder: BaseViewHolder, item: FeedBackTypeListEntity) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_type).text = item.name
        // Each branch sets both the background and, on the next line, the text colour, so a
        // recycled row never keeps the selected style of the item it showed before.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_type).setBackgroundResource(if (item.isSelect) R.drawable.shape_feedback_type else R.drawable.shape_feedback_type_unselected)
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_type).setTextColor(if (item.isSelect) context.resources.getColor(R.color.color_FFFFFF) else context.resources.getColor(R.color.color_999999))
    }
}
