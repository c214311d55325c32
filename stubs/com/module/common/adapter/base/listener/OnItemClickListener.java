// Stands in for the BaseRecyclerViewAdapterHelper (BRVAH) row click listener; own code written from the app's callers.
package com.module.common.adapter.base.listener;

import android.view.View;

import com.module.common.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
