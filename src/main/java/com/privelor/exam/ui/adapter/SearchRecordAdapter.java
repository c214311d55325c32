/*
 * Shows past search keywords, one item_search_record_course row per record, with the keyword as
 * its only text.
 */
package com.privelor.exam.ui.adapter;

import android.content.Context;

import com.privelor.exam.R;
import com.privelor.exam.entity.SearchRecordBean;
import com.module.base.adapter.BaseRVAdapter;
import com.module.base.adapter.BaseRVHolder;

import java.util.List;

public class SearchRecordAdapter extends BaseRVAdapter<SearchRecordBean> {

    public SearchRecordAdapter(Context context, List<SearchRecordBean> data) {
        super(context, data, R.layout.item_search_record_course);
    }
    @Override
    protected void onBindData(BaseRVHolder holder, int position, SearchRecordBean bean) {
        holder.setText(R.id.tv_search_record_course,bean.getKeyword());
    }
}
