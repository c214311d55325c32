/*
 * Binds each club course into an item_club_course row: title, teacher name and position, the view
 * count with a fixed suffix, a struck-through original price and a second price label, then loads
 * a rounded thumbnail. The role code from getThree_types_roles() decides which of the two price
 * labels stay visible.
 */
package com.privelor.exam.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelor.exam.R;
import com.privelor.exam.entity.ClubCourseListBean;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.viewholder.BaseViewHolder;
import com.module.common.imageLoader.RXImageLoader;
import com.module.common.imageLoader.imageUtils.ImgLoadParams;

import java.util.List;

public class ClubCourseAdapter extends BaseQuickAdapter<ClubCourseListBean, BaseViewHolder> {
    public ClubCourseAdapter(List<ClubCourseListBean> data) {
        super(R.layout.item_club_course, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClubCourseListBean bean) {
        // Marks the holder as not recyclable, so the visibility and text set here for one course
        // are not carried into a row reused for another course.
        holder.setIsRecyclable(false);
        TextView tvTitle = holder.getView(R.id.tv_course_name);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        tvTitle.setText(bean.getName());
        // A bean must carry a teacher, because getTeacher() is used twice without a check.
        holder.setText(R.id.tv_course_teacher_name, bean.getTeacher().getName() + "| " + bean.getTeacher().getPosition());
        holder.setText(R.id.tv_course_study_num, bean.getView_times() + "人学习中");
        // When the price is null, the original-price view keeps the text it had before. The span
        // covers the "¥" plus every price character, so a price of "99" gives the range 0 to 3.
        if (bean.getPrice() != null) {
            String text = "¥" + bean.getPrice();
            SpannableString textSpan = new SpannableString(text);
            textSpan.setSpan(new StrikethroughSpan(), 0, bean.getPrice().length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.setText(R.id.tv_course_original_price, textSpan);
        }
        // Code 1 shows the discount price and shows the original price only when is_youhui() is 1.
        // Code 2 shows a purchased label and keeps the original price visible. Code 3 hides both
        // labels. Any other code leaves them as bound above.
        switch (bean.getThree_types_roles()) {
            case 1:
                holder.setText(R.id.tv_course_new_price, "¥" + bean.getYouhui_price());
                holder.setGone(R.id.tv_course_original_price, bean.is_youhui() == 1 ? false : true);
                break;
            case 2:
                holder.setText(R.id.tv_course_new_price, "已购");
                holder.setGone(R.id.tv_course_original_price, false);
                break;
            case 3:
                holder.setGone(R.id.tv_course_new_price, true);
                holder.setGone(R.id.tv_course_original_price, true);
                break;
            default:
                break;
        }

        ImageView iv_picture = holder.getView(R.id.iv_course_picture);
        RXImageLoader.INSTANCE.loadCornersImage(new ImgLoadParams(getContext())
                .load(bean.getThumb())
                .cornerRadius(5)
                .placeholder(R.mipmap.img_placeholder_rectangle)
                .into(iv_picture));
    }

}
