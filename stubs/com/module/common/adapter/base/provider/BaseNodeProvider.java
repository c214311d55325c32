// Stands in for the BaseRecyclerViewAdapterHelper (BRVAH) node provider; own code written from the app's callers.
package com.module.common.adapter.base.provider;

import android.content.Context;
import android.view.View;

import com.module.common.adapter.base.BaseNodeAdapter;
import com.module.common.adapter.base.entity.node.BaseNode;
import com.module.common.adapter.base.viewholder.BaseViewHolder;

/**
 * Binds and clicks the rows of one item type of a BaseNodeAdapter.
 */
public abstract class BaseNodeProvider {
    /** The list's context, set before each convert. */
    public Context context;
    private BaseNodeAdapter adapter;

    public abstract int getItemViewType();

    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder helper, BaseNode item);

    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
    }

    public BaseNodeAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseNodeAdapter adapter) {
        this.adapter = adapter;
    }
}
