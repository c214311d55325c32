/*
 * Shows saved question sets, one row per entry with its name and its saved count. Both texts are
 * looked up in the item view and overwritten on every bind.
 */
package com.privelor.exam.ui.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerStoreListDataItemEntity
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList

class MyBrushQuestionsCollectListAdapter(
    dataList: ArrayList<ExamPagerStoreListDataItemEntity>,
    var state: String
) :
    BaseQuickAdapter<ExamPagerStoreListDataItemEntity, BaseViewHolder>(
        R.layout.item_my_brush_questions_collect_list,
        dataList
    ) {



    override fun convert(holder: BaseViewHolder, item: ExamPagerStoreListDataItemEntity) {
         holder.itemView.findViewById<AppCompatTextView>(R.id.title_actv).text=item.name
         // storeNum is shown as it is, with no label or formatting added around it.
         holder.itemView.findViewById<AppCompatTextView>(R.id.count_actv).text=item.storeNum
     }
}
