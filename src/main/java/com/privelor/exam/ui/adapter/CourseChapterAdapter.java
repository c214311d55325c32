/*
 * Builds a two-level expandable list of chapters and their videos. Chapter nodes map to the
 * level-one provider, which toggles expansion on click. Video nodes map to the level-two provider,
 * which reports clicks through OnChildItemClick.
 */
package com.privelor.exam.ui.adapter;

import com.privelor.exam.entity.AuraCourseBean;
import com.privelor.exam.entity.VideoBean;
import com.module.common.adapter.base.BaseNodeAdapter;
import com.module.common.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

public class CourseChapterAdapter extends BaseNodeAdapter {

    public CourseChapterAdapter(ArrayList<AuraCourseBean.ChapterBean> data,OnChildItemClick child) {
        // The adapter works on its own copy of the list, so the caller's list is not changed by
        // it.
        super(new ArrayList<>(data));
        addNodeProvider(new CourseChapterOneProvider());
        addNodeProvider(new CourseChapterTwoProvider(child));
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode baseNode = data.get(position);
        if (baseNode instanceof AuraCourseBean.ChapterBean)
            return CourseChapterItemType.CHAPTER_ITEM_TYPE_ONE;
        else if (baseNode instanceof VideoBean)
            return CourseChapterItemType.CHAPTER_ITEM_TYPE_TWO;
        // Any other node type yields -1, which neither registered provider declares as its view
        // type.
        return -1;
    }

    /**
     * 二级章节列表点击接口
     */
    public interface OnChildItemClick {
        void onCourseItemClick(VideoBean entity);
    }

}
