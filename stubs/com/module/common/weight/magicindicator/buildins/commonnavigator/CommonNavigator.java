// Stands in for the MagicIndicator library's CommonNavigator tab strip; own code written from the app's callers.
package com.module.common.weight.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of the adapter's title views with its indicator drawn over them. In adjust mode
 * the titles share the width equally; otherwise the row scrolls and keeps the selected title at
 * scrollPivotX of the width. Rebuilt when the adapter reports a change.
 */
public class CommonNavigator extends FrameLayout {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private final List<View> titles = new ArrayList<>();
    private int selected;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean getAdjustMode() {
        return adjustMode;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /**
     * Rebuilds the tabs at once in this stub; in MagicIndicator setAdjustMode only stores the
     * flag, which takes effect the next time the navigator builds its views.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        build();
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        indicator = null;
        scrollView = null;
        if (adapter == null) return;
        Context context = getContext();
        LinearLayout titleContainer = new LinearLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            titleContainer.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MATCH));
            titles.add(title);
        }
        FrameLayout content = new FrameLayout(context);
        content.addView(titleContainer, new LayoutParams(MATCH, MATCH));
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            indicator.onTitlesProvide(titles);
            if (indicator instanceof View) content.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        }
        if (adjustMode) {
            addView(content, new LayoutParams(MATCH, MATCH));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MATCH));
            addView(scrollView, new LayoutParams(MATCH, MATCH));
        }
        select(selected, true);
    }

    public void onPageSelected(int position) {
        select(position, false);
    }

    /**
     * Moves the indicator and title states only; by default MagicIndicator's navigator also
     * scrolls the row along with the drag, while this stub scrolls only when a page is selected.
     */
    public void onPageScrolled(int position, float positionOffset) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset);
        int count = titles.size();
        if (positionOffset > 0 && position >= 0 && position + 1 < count) {
            boolean leftToRight = selected == position;
            int leave = leftToRight ? position : position + 1;
            int enter = leftToRight ? position + 1 : position;
            float percent = leftToRight ? positionOffset : 1 - positionOffset;
            ((IPagerTitleView) titles.get(leave)).onLeave(leave, count, percent, leftToRight);
            ((IPagerTitleView) titles.get(enter)).onEnter(enter, count, percent, leftToRight);
        }
    }

    /** Tells the titles whose state changes (all of them when all is set) and the indicator. */
    private void select(int position, boolean all) {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) {
                if (all || i != selected) title.onSelected(i, count);
            } else if (all || i == selected) {
                title.onDeselected(i, count);
            }
        }
        selected = position;
        if (indicator != null) indicator.onPageSelected(position);
        if (scrollView != null && position >= 0 && position < count) {
            View title = titles.get(position);
            scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - (int) (scrollView.getWidth() * scrollPivotX), 0);
        }
    }
}
