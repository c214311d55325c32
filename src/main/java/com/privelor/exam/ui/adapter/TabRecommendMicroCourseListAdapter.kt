/*
 * Shows recommended micro-courses as a ranked list with a thumbnail, title, teacher line, study
 * count and a rank icon, and opens the course on tap. Binding loads t_img through ImageLoaderImpl,
 * fills the texts, picks the icon from the holder's adapter position and sets a click listener
 * that passes the item id as "course_id" to AuraCourseActivity.
 */
package com.privelor.exam.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.privelor.exam.R
import com.privelor.exam.entity.HomeRecommendDataListBean
import com.privelor.exam.ui.activity.AuraCourseActivity
import com.common.player.util.image.ImageLoaderImpl
import com.common.player.util.image.ImageLoaderOptions
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList
import java.util.HashMap

class TabRecommendMicroCourseListAdapter(dataList: ArrayList<HomeRecommendDataListBean>) :
    BaseQuickAdapter<HomeRecommendDataListBean, BaseViewHolder>(
        R.layout.item_recommend_micro_course_content,
        dataList
    ) {
    override fun convert(holder: BaseViewHolder, item: HomeRecommendDataListBean) {
        // This loads t_img rather than pos_img, with a radius of 4 instead of 6, and the !! throws
        // if t_img is null.
        ImageLoaderImpl().loadImage(
            context,
            item.t_img!!,
            ImageLoaderOptions.Builder().centerCrop().roundCorner(4)
                .placeholder(R.drawable.shape_error_imageview).build()
        ).into(holder.itemView.findViewById<AppCompatImageView>(R.id.micro_course_img_aciv))
        holder.itemView.findViewById<AppCompatTextView>(R.id.micro_course_title_actv).text =
            item.name
        // An empty or null t_name leaves only t_introduction. Otherwise the line is t_name, then "
        // | ", then t_introduction.
        holder.itemView.findViewById<AppCompatTextView>(R.id.micro_course_content_actv).text =
            if (item.t_name.isNullOrEmpty()) item.t_introduction else item.t_name + " | " + item.t_introduction
        holder.itemView.findViewById<AppCompatTextView>(R.id.micro_course_count_actv).text =
            item.view_times.toString() + context.getString(R.string.aura_people_study)
        // Only positions 0, 1 and 2 get the top1, top2 and top3 icons; later positions get none,
        // also when a recycled row had one.
        when (holder.adapterPosition) {
            // The icon depends only on the holder's position at bind time, so an item moved to
            // another slot changes icon only once it is bound again.
            0 -> holder.itemView.findViewById<AppCompatImageView>(R.id.micro_course_icon_aciv)
                .setImageResource(R.mipmap.top1_course)
            1 -> holder.itemView.findViewById<AppCompatImageView>(R.id.micro_course_icon_aciv)
                .setImageResource(R.mipmap.top2_course)
            2 -> holder.itemView.findViewById<AppCompatImageView>(R.id.micro_course_icon_aciv)
                .setImageResource(R.mipmap.top3_course)
            else -> holder.itemView.findViewById<AppCompatImageView>(R.id.micro_course_icon_aciv)
                .setImageDrawable(null)
        }

        // The handler captures this item, whose id must be non-null when the row is tapped.
        holder.itemView.setOnClickListener {
            var map = HashMap<String, String>()
            map["course_id"] = item.id!!
            AuraCourseActivity.start(context, map)
        }

    }



}
