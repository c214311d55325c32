/*
 * Binds category entries (Cate) to rows with a title, two description lines and a picture with
 * rounded corners. Texts are set directly, and each bind builds a fresh ImgLoadParams chain for
 * the picture and hands it to RXImageLoader.
 */
package com.privelor.exam.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.privelor.exam.R
import com.privelor.exam.entity.Cate
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams

import java.util.ArrayList

class HomeClassificationListAdapter(dataList: ArrayList<Cate>) :
    BaseQuickAdapter<Cate, BaseViewHolder>(R.layout.item_home_classification_list, dataList) {

    override fun convert(holder: BaseViewHolder, item: Cate) {
        // The title id is resolved from com.module.base.R, while every other id in this row comes
        // from this app's R.
        holder.getView<TextView>(com.module.base.R.id.tv_title).text = item.name
        holder.getView<TextView>(R.id.tv_subtitle).text = item.desp1
        holder.getView<TextView>(R.id.tv_description).text = item.desp2

        val image = holder.getView<ImageView>(R.id.iv_picture)
        // The radius of 5 here differs from the 15 used by the audiobook lists.
        val params = ImgLoadParams(context).load(item.img).cornerRadius(5)
            .placeholder(R.mipmap.img_placeholder_rectangle).into(image)
        RXImageLoader.loadCornersImage(params)

    }
}
