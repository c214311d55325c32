// Stands in for the BaseRecyclerViewAdapterHelper (BRVAH) multi-type adapter; own code written from the app's callers.
package com.module.common.adapter.base;

import android.util.SparseIntArray;

import com.module.common.adapter.base.entity.MultiItemEntity;
import com.module.common.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Each item's getItemType() picks the layout registered for it with addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
