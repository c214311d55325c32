/*
 * Binds audiobook entries (BookData) into rows showing a rounded cover, name, description and
 * listener count. Each bind builds a new ImgLoadParams for the cover and passes it to
 * RXImageLoader, then fills the three text fields through the holder.
 */
package com.privelor.exam.ui.adapter

import android.widget.ImageView

import com.privelor.exam.R
import com.privelor.exam.entity.BookData
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams

import java.util.ArrayList

class HomeListenBookListAdapter(dataList: ArrayList<BookData>) :
    BaseQuickAdapter<BookData, BaseViewHolder>(R.layout.item_home_listen_book, dataList) {

    override fun convert(holder: BaseViewHolder, item: BookData) {

        val image = holder.getView<ImageView>(R.id.new_arrival_entry_aciv)
        val params = ImgLoadParams(context).load(item.cover).cornerRadius(15)
            .placeholder(R.mipmap.img_placeholder_rectangle).into(image)
        RXImageLoader.loadCornersImage(params)
        holder.setText(R.id.new_arrival_entry_title_actv, item.name)
        holder.setText(R.id.new_arrival_entry_subtitle_actv, item.desp)
        // hits is turned into a string and followed by a fixed label, so hits 120 shows "120"
        // directly before that label with no space.
        holder.setText(R.id.new_arrival_entry_count_actv, item.hits.toString() + "人已收听")
    }


}
