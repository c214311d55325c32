package com.privelor.exam.view.chooser

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * 图片选择器的展示方式：用 Glide 加载缩略图
 */
class ChooserPresenter : IPickerPresenter {

    override fun displayImage(view: View, item: ImageItem, size: Int, fullScreen: Boolean) {
        if (view is ImageView) Glide.with(view).load(item.path).into(view)
    }
}
