/*
 * Binds course search results. The name, teacher and introduction are each passed through
 * TextHighlightUtils.findSearch with the current keyword, a rounded cover image is loaded, and a
 * row of tag labels is rebuilt on each bind. The keyword comes from setSearch_keyword_course and
 * is read at bind time, so the caller must refresh the list after changing it.
 */
package com.privelor.exam.ui.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privelor.exam.R;
import com.privelor.exam.entity.ResultAuraCourse;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.viewholder.BaseViewHolder;
import com.module.common.imageLoader.RXImageLoader;
import com.module.common.imageLoader.imageUtils.ImgLoadParams;
import com.module.common.util.TextHighlightUtils;

import java.util.List;

public class SearchAuraCourseResultAdapter extends BaseQuickAdapter<ResultAuraCourse, BaseViewHolder> {


    /**
     * Starts empty, so binding before any keyword is set still has a non-null value to trim.
     */
    private String search_keyword_course = "";

    public void setSearch_keyword_course(String search_keyword_course) {
        this.search_keyword_course = search_keyword_course;
    }

    public SearchAuraCourseResultAdapter(List<ResultAuraCourse> data) {
        super(R.layout.item_search_course_result, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResultAuraCourse bean) {
        TextView title = holder.getView(R.id.tv_course_name);
        TextView tv_course_teacher_name = holder.getView(R.id.tv_course_teacher_name);
        TextView tv_course_teacher_position = holder.getView(R.id.tv_course_teacher_position);
        ImageView iv_course_picture = holder.getView(R.id.iv_course_picture);
        LinearLayout project_detail_label = holder.getView(R.id.project_detail_label);

        // A keyword set to null makes trim() throw. All spaces are
        // removed, so " java web " becomes "javaweb".
        String key = search_keyword_course.trim().replaceAll(" ", "");
        // All three texts use the same colour and the same space-stripped key, and findSearch's
        // result is set directly as each view's text.
        title.setText(TextHighlightUtils.findSearch(Color.parseColor("#BE1528"), bean.getName(), key));
        tv_course_teacher_name.setText(TextHighlightUtils.findSearch(Color.parseColor("#BE1528"), bean.getTeacher(), key));
        tv_course_teacher_position.setText(TextHighlightUtils.findSearch(Color.parseColor("#BE1528"), bean.getIntroduction(), key));
        ImageView iv_picture = holder.getView(R.id.iv_course_picture);
        RXImageLoader.INSTANCE.loadCornersImage(new ImgLoadParams(getContext())
                .load(bean.getImg())
                .cornerRadius(15)
                .placeholder(R.mipmap.img_placeholder_rectangle)
                .into(iv_picture));
        // One LayoutParams object is shared by every tag view, so each tag gets the same 5-pixel
        // margins. Calling setMargins inside the loop sets the same value each time.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        List<String> tagList = bean.getTags();
        // Clearing first is needed because holders are reused; without it, tags of a previously
        // bound course would stay and the new ones would be appended after them.
        project_detail_label.removeAllViews();
        // getTags() must return a non-null list. An empty list leaves the tag container empty.
        for (int i = 0; i < tagList.size(); i++) {
            TextView textView = new TextView(getContext());
            layoutParams.setMargins(5, 5, 5, 5);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setSingleLine(true);
            textView.setBackgroundResource(R.drawable.shape_course_tag_background);
            textView.setText(tagList.get(i));//设置文字
            textView.setLayoutParams(layoutParams);
            project_detail_label.addView(textView);//添加到标签容器中
        }
    }
}
