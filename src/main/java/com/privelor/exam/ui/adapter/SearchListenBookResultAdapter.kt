/*
 * Lists audiobook search results, highlighting the keyword in both the name and the description,
 * and shows a listener count and a rounded cover. As in the exam search list, notifyData records
 * the keyword and redraws all rows, while convert only reads searchKeyword.
 */
package com.privelor.exam.ui.adapter

import android.graphics.Color
import android.widget.ImageView

import com.privelor.exam.R
import com.privelor.exam.entity.ResultListenBook
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.module.common.util.TextHighlightUtils

import java.util.ArrayList

class SearchListenBookResultAdapter(columnList: ArrayList<ResultListenBook>) :
    BaseQuickAdapter<ResultListenBook, BaseViewHolder>(R.layout.item_search_listen_books_result, columnList) {

    var searchKeyword = ""

    override fun convert(holder: BaseViewHolder, item: ResultListenBook) {
        holder.setText(
            R.id.tv_book_name,
            TextHighlightUtils.findSearch(Color.parseColor("#BE1528"), item.name, searchKeyword)
        )
        holder.setText(
            R.id.tv_book_introduce,
            TextHighlightUtils.findSearch(Color.parseColor("#BE1528"), item.desp, searchKeyword)
        )
        // hits is turned into a string and followed by a fixed label, so hits 8 shows "8" right
        // before it.
        holder.setText(R.id.tv_listen_num, item.hits.toString() + "人收听中")

        val image = holder.getView<ImageView>(R.id.iv_book_image)
        val params = ImgLoadParams(context).load(item.cover).cornerRadius(15)
            .placeholder(R.mipmap.img_placeholder_rectangle).into(image)
        RXImageLoader.loadCornersImage(params)
    }


    //更新数据
    fun notifyData(searchKeyword: String) {
        // The keyword is stored before notifyDataSetChanged so that every rebind it triggers
        // highlights the new term.
        this.searchKeyword = searchKeyword
        notifyDataSetChanged()
    }
}
