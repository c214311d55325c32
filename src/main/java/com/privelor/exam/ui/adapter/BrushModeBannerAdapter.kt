/*
 * Feeds a banner carousel from a list of HomeBannerDataEntity items. The base BannerAdapter calls
 * onCreateHolder to inflate one item_banner_list view per page, then calls onBindView to fill it.
 * Each bind paints the aciv image view with a flat background color. It then passes RXImageLoader
 * a request for the item's img, with one banner drawable serving as both placeholder and error
 * image.
 */
package com.privelor.exam.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.HomeBannerDataEntity
import com.module.base.tools.ResourcesUtil
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.youth.banner.adapter.BannerAdapter
import android.view.View
import kotlinx.android.synthetic.main.item_banner_list.view.*

/**
 * 刷题首页
 */
class BrushModeBannerAdapter(context: Context, datas: ArrayList<HomeBannerDataEntity>) :
    BannerAdapter<HomeBannerDataEntity, BrushModeBannerAdapter.BannerImageHolder>(datas) {

    // Kept nullable, so onBindView skips the image load when it is null; the constructor always
    // supplies a non-null Context.
    private var mContext: Context? = context

    open class BannerImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById<AppCompatImageView>(R.id.aciv)
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BrushModeBannerAdapter.BannerImageHolder {
        // attachToRoot is false because the RecyclerView attaches the view itself; passing parent
        // still gives the root its layout params.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_list, parent, false)
        return BannerImageHolder(view)
    }

    override fun onBindView(holder: BrushModeBannerAdapter.BannerImageHolder, data: HomeBannerDataEntity, position: Int, size: Int) {
        // Set before the load, so this color fills the slot behind the image.
        holder.itemView.aciv.setBackgroundColor(ResourcesUtil.getColor(R.color.color_EEEEEE))
        mContext?.let {
            ImgLoadParams(it)
                .load(data.img)
                .error(R.drawable.placeholder_bitmap_banner)
                .placeholder(R.drawable.placeholder_bitmap_banner)
                .into(holder.itemView.aciv)
                ?.let {
                    // The load starts only when into returned a non-null request.
                    RXImageLoader.loadImage(it)
                }
        }
    }

}
