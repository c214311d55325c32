// Stands in for the BaseRecyclerViewAdapterHelper (BRVAH) quick adapter; own code written from the app's callers.
package com.module.common.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.module.common.adapter.base.listener.OnItemClickListener;
import com.module.common.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per data item, inflated from a layout and bound by convert. An optional header row comes
 * first, and the empty view replaces the rows while the data is empty. Click positions are data
 * positions (the header is not counted).
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000555;
    private final int layoutResId;
    private final List<T> data;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(VH holder, T item);

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getItemPosition(T item) {
        return item == null ? -1 : data.indexOf(item);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setEmptyView(View view) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(view.getContext());
            // The library sizes this frame from the empty view's own layout params when it has
            // them; this stub always uses MATCH_PARENT for both sides.
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(view);
        emptyLayout.addView(view);
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        if (emptyLayout != null) emptyLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void setHeaderView(View view) {
        if (headerLayout != null) headerLayout.removeAllViews();
        addHeaderView(view);
    }

    public void addHeaderView(View view) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        detach(view);
        headerLayout.addView(view);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (headerLayout != null) headerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    protected int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showsEmpty() {
        return data.isEmpty() && emptyLayout != null && emptyLayout.getChildCount() > 0;
    }

    @Override
    public int getItemCount() {
        // By default the library hides the header while the empty view shows, since
        // headerWithEmptyEnable is false; this stub counts the header alongside the empty row.
        return getHeaderLayoutCount() + (showsEmpty() ? 1 : data.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) return HEADER_VIEW;
        if (showsEmpty()) return EMPTY_VIEW;
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getItemLayoutId(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            View view = viewType == HEADER_VIEW ? headerLayout : emptyLayout;
            detach(view);
            return (VH) new BaseViewHolder(view);
        }
        final VH holder = (VH) new BaseViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition() - getHeaderLayoutCount();
            if (position >= 0 && position < data.size()) onItemClick(holder, v, position);
        });
        return holder;
    }

    protected void onItemClick(VH holder, View view, int position) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(this, view, position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == EMPTY_VIEW) return;
        convert(holder, data.get(position - getHeaderLayoutCount()));
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
