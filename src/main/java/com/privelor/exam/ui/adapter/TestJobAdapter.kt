/*
 * Renders test options as text items whose background and text colour follow each entry's isSelect
 * flag. Nothing in this adapter changes isSelect, so a new selection appears only after the row is
 * bound again.
 */
package com.privelor.exam.ui.adapter

import android.widget.TextView

import com.privelor.exam.R
import com.privelor.exam.entity.TestListEntity
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList

class TestJobAdapter(dataList: ArrayList<TestListEntity>) :
    BaseQuickAdapter<TestListEntity, BaseViewHolder>(R.layout.item_test_content_job, dataList) {

    /**实现此抽象方法帮助绑定数据*/
    override fun convert(holder: BaseViewHolder, item: TestListEntity) {
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.name
        // Both branches set a background, and on the next line a colour, so a recycled row always
        // reflects its current item rather than the last one drawn.
        holder.itemView.findViewById<TextView>(R.id.tv_content).setBackgroundResource(if (item.isSelect) R.drawable.shape_ff4545_corner_all_23 else R.drawable.shape_ffffff_corner_all_23_border_e7e7e7)
        holder.itemView.findViewById<TextView>(R.id.tv_content).setTextColor(if (item.isSelect) context.resources.getColor(R.color.color_FFFFFF) else context.resources.getColor(R.color.color_333333))
    }
}
