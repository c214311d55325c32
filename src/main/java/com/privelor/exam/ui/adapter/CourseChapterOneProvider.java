/*
 * Binds a chapter row's name and an arrow image that reflects whether the chapter is expanded.
 * Clicking the row expands or collapses its children through the owning node adapter.
 */
package com.privelor.exam.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.privelor.exam.R;
import com.privelor.exam.entity.AuraCourseBean;
import com.module.common.adapter.base.entity.node.BaseNode;
import com.module.common.adapter.base.provider.BaseNodeProvider;
import com.module.common.adapter.base.viewholder.BaseViewHolder;
import com.module.common.logger.Logger;

public class CourseChapterOneProvider extends BaseNodeProvider {

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        // The cast relies on the adapter's getItemType sending only ChapterBean nodes to this
        // provider's view type.
        AuraCourseBean.ChapterBean entity = (AuraCourseBean.ChapterBean) item;
        helper.setText(R.id.tv_chapter_name, entity.getName());
        ImageView ivArrow = helper.getView(R.id.iv_arrow);
        // The arrow picks one of two images from the expanded flag as it stands at bind time.
        ivArrow.setImageResource(entity.isExpanded() ? R.mipmap.aura_zhedie : R.mipmap.aura_zhankai);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        Logger.e("我是点击得怕" + position);
        AuraCourseBean.ChapterBean entity = (AuraCourseBean.ChapterBean) data;
        // An expanded chapter is collapsed and a closed one is expanded, both at the clicked
        // position.
        if (entity.isExpanded()) {
            getAdapter().collapse(position, true);
        } else {
            getAdapter().expand(position, true);
        }
    }

    @Override
    public int getItemViewType() {
        // Must equal the value getItemType returns for ChapterBean, or chapter nodes would not
        // reach this provider.
        return CourseChapterItemType.CHAPTER_ITEM_TYPE_ONE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_chapter_one;
    }
}
