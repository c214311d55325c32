/*
 * Lists exam paper search results, highlighting the current keyword in each title and showing
 * question and practice counts in one SuffixTextView. convert only reads searchKeyword. notifyData
 * stores a new keyword and redraws every row, whereas setting the field alone leaves rows already
 * on screen unchanged.
 */
package com.privelor.exam.ui.adapter

import android.graphics.Color
import android.util.Log

import androidx.appcompat.widget.AppCompatTextView

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerSearchDataEntity
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder
import com.module.common.util.TextHighlightUtils
import com.module.common.view.SuffixTextView

import java.util.ArrayList

class SearchExamResultAdapter(dataList: ArrayList<ExamPagerSearchDataEntity>) :
    BaseQuickAdapter<ExamPagerSearchDataEntity, BaseViewHolder>(R.layout.item_search_exam_result, dataList) {

    var searchKeyword = ""
    override fun convert(holder: BaseViewHolder, item: ExamPagerSearchDataEntity) {
        Log.e("searchdbg", item.name + "      " + searchKeyword)
        holder.itemView.findViewById<AppCompatTextView>(R.id.title_actv).text =
            TextHighlightUtils.findSearch(Color.parseColor("#BE1528"), item.name, searchKeyword)
        // The prefix and the separator appear only when questionNum has text. With questionNum
        // "30" the prefix holds 30 between its fixed characters, followed by " | ". A null or
        // empty value clears both, so a recycled row keeps nothing.
        if (!item.questionNum.isNullOrEmpty()) {
            holder.itemView.findViewById<SuffixTextView>(R.id.count_stv)
                .setPrefixText("共" + item.questionNum + "题")
            holder.itemView.findViewById<SuffixTextView>(R.id.count_stv).setContentText(" | ")
        } else {
            holder.itemView.findViewById<SuffixTextView>(R.id.count_stv).setPrefixText("")
            holder.itemView.findViewById<SuffixTextView>(R.id.count_stv).setContentText("")
        }
        // The suffix is set or cleared on its own. With questionNum empty and writeNum "5", only
        // the practice text appears, with no separator in front of it.
        if (!item.writeNum.isNullOrEmpty()) {
            holder.itemView.findViewById<SuffixTextView>(R.id.count_stv)
                .setSuffixText("已练习" + item.writeNum + "题")
        } else {
            holder.itemView.findViewById<SuffixTextView>(R.id.count_stv).setSuffixText("")
        }
    }	
	
    //更新数据
    fun notifyData(searchKeyword: String) {
        this.searchKeyword = searchKeyword
        notifyDataSetChanged()
    }
}
