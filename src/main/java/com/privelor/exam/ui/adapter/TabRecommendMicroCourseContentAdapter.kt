/*
 * Shows recommended micro-courses as large cards with a poster, view count, title and teacher
 * line, and opens the course on tap. Each bind loads the poster through ImageLoaderImpl, sets the
 * texts and installs a click listener that passes the course id in a map to AuraCourseActivity.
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

class TabRecommendMicroCourseContentAdapter(dataList: ArrayList<HomeRecommendDataListBean>) :
    BaseQuickAdapter<HomeRecommendDataListBean, BaseViewHolder>(
        R.layout.item_recommend_micro_course_big,
        dataList
    ) {
    override fun convert(holder: BaseViewHolder, item: HomeRecommendDataListBean) {
        // pos_img must not be null here, because the !! throws NullPointerException during
        // binding.
        ImageLoaderImpl().loadImage(
            context,
            item.pos_img!!,
            ImageLoaderOptions.Builder().centerCrop().roundCorner(6)
                .placeholder(R.drawable.shape_error_imageview).build()
        ).into(holder.itemView.findViewById<AppCompatImageView>(R.id.micro_cours_big_aciv))
        holder.itemView.findViewById<AppCompatTextView>(R.id.micro_cours_big_count_stv).text =
            item.view_times.toString() + context.getString(R.string.aura_people_look)
        holder.itemView.findViewById<AppCompatTextView>(R.id.micro_cours_big_title_actv).text =
            item.name
        // With a null or empty t_name only t_introduction shows. With t_name "A" and
        // t_introduction "B" the line reads "A | B".
        holder.itemView.findViewById<AppCompatTextView>(R.id.micro_cours_big_content_actv).text =
            if (item.t_name.isNullOrEmpty()) item.t_introduction else item.t_name + " | " + item.t_introduction
        // The listener is replaced on every bind, so it always uses the item bound last. id must
        // be non-null when the row is tapped, and it is sent under the key "course_id".
        holder.itemView.setOnClickListener {
            var map = HashMap<String, String>()
            map["course_id"] = item.id!!
            AuraCourseActivity.start(context, map)
        }
    }



}
