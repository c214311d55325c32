/*
 * Binds a vertical list of column names with a selected state. The selected row is bold, dark,
 * white-backed, shows a dot and gets extra padding. cancelSelect and setSelectForPosition change
 * only the beans' select flags, so the caller must refresh the adapter before the rows redraw.
 */
package com.privelor.exam.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.privelor.exam.R;
import com.privelor.exam.entity.ColumnBean;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseColumnAdapter extends BaseQuickAdapter<ColumnBean, BaseViewHolder> {


    public CourseColumnAdapter(List<ColumnBean> data) {
        super(R.layout.item_club_column, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ColumnBean bean) {
        holder.setText(R.id.tv_item_club_catalog, bean.getName());
        //底部圆角
        holder.getView(R.id.iv_column_bottom_corner).setVisibility(getItemPosition(bean) == 0 ? View.GONE : View.VISIBLE);
        TextView tvName = holder.getView(R.id.tv_item_club_catalog);
        tvName.setTypeface(bean.isSelect() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        //文字颜色
        holder.setTextColor(R.id.tv_item_club_catalog, getContext().getResources().getColor(bean.isSelect() ? R.color.color_333333 : R.color.color_666666));
        //整个item背景颜色
        holder.setBackgroundColor(R.id.tv_item_club_catalog, getContext().getResources().getColor(bean.isSelect() ? R.color.color_FFFFFF : R.color.color_F7F8FA));
        //小点点
        holder.getView(R.id.iv_column_selected).setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
        // Padding is in raw pixels. A selected first row gets 50 above and 80 below, any other
        // selected row gets 80 on both sides, and unselected rows get 50 on both sides.
        if (bean.isSelect()) {
            if (getItemPosition(bean) == 0) {
                holder.getView(R.id.tv_item_club_catalog).setPadding(0, 50, 0, 80);
            } else {
                holder.getView(R.id.tv_item_club_catalog).setPadding(0, 80, 0, 80);
            }
        } else {
            holder.getView(R.id.tv_item_club_catalog).setPadding(0, 50, 0, 50);
        }
    }

    /**
     * Clears every flag, leaving no row selected.
     */
    public void cancelSelect() {
        for (int i = 0; i < getData().size(); i++) {
            ColumnBean bean = getData().get(i);
            bean.setSelect(false);
        }
    }

    /**
     * Leaves only the given index selected. A position outside the list, such as -1, clears every
     * flag just as cancelSelect does.
     */
    public void setSelectForPosition(int position) {
        for (int i = 0; i < getData().size(); i++) {
            ColumnBean bean = getData().get(i);
            bean.setSelect(i == position);
        }
    }
}
