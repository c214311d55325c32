// Stands in for the BaseRecyclerViewAdapterHelper (BRVAH) node (tree) adapter; own code written from the app's callers.
package com.module.common.adapter.base;

import android.util.SparseArray;
import android.view.View;

import com.module.common.adapter.base.entity.node.BaseExpandNode;
import com.module.common.adapter.base.entity.node.BaseNode;
import com.module.common.adapter.base.provider.BaseNodeProvider;
import com.module.common.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree as a flat list: each node is followed by its children, except under a collapsed
 * BaseExpandNode. Each row is bound and clicked by the provider registered for its item type.
 */
public abstract class BaseNodeAdapter extends BaseQuickAdapter<BaseNode, BaseViewHolder> {
    private final SparseArray<BaseNodeProvider> providers = new SparseArray<>();

    public BaseNodeAdapter(List<BaseNode> nodeList) {
        super(0, null);
        getData().addAll(flatten(nodeList));
    }

    public void addNodeProvider(BaseNodeProvider provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    protected abstract int getItemType(List<? extends BaseNode> data, int position);

    public void expand(int position, boolean animate) {
        toggle(position, true, animate);
    }

    public void collapse(int position, boolean animate) {
        toggle(position, false, animate);
    }

    private void toggle(int position, boolean expand, boolean animate) {
        BaseNode node = getData().get(position);
        if (!(node instanceof BaseExpandNode) || ((BaseExpandNode) node).isExpanded() == expand) return;
        // Counted before the flag flips, so a collapse removes exactly the rows now shown.
        List<BaseNode> children = flatten(node.getChildNode());
        ((BaseExpandNode) node).setExpanded(expand);
        if (expand) getData().addAll(position + 1, children);
        else getData().subList(position + 1, position + 1 + children.size()).clear();
        if (!animate) {
            notifyDataSetChanged();
            return;
        }
        int row = position + getHeaderLayoutCount();
        notifyItemChanged(row);
        if (expand) notifyItemRangeInserted(row + 1, children.size());
        else notifyItemRangeRemoved(row + 1, children.size());
    }

    private static List<BaseNode> flatten(List<BaseNode> nodes) {
        List<BaseNode> out = new ArrayList<>();
        if (nodes == null) return out;
        for (BaseNode node : nodes) {
            out.add(node);
            if (!(node instanceof BaseExpandNode) || ((BaseExpandNode) node).isExpanded()) out.addAll(flatten(node.getChildNode()));
        }
        return out;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // A view type with no registered provider fails here with a NullPointerException, where
        // the library throws an IllegalStateException telling to add the provider first.
        return providers.get(viewType).getLayoutId();
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseNode item) {
        BaseNodeProvider provider = providers.get(holder.getItemViewType());
        provider.context = getContext();
        provider.convert(holder, item);
    }

    @Override
    protected void onItemClick(BaseViewHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        // The library calls the provider's onClick only while no adapter-level OnItemClickListener
        // is set; this stub calls that listener and then the provider as well.
        providers.get(holder.getItemViewType()).onClick(holder, view, getData().get(position), position);
    }
}
