// Stand-in for imuxuan FloatingView (com.imuxuan.floatingview), no registry serves it: own code written from the app's callers.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * One floating view shared by the app: added to the attached activity's content FrameLayout, at the bottom
 * right unless layout params are given. The last view stays reachable through getView() after remove().
 */
public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();

    private WeakReference<FrameLayout> container = new WeakReference<>(null);
    private FloatingMagnetView view;
    private int layoutId;
    private ViewGroup.LayoutParams params;
    private MagnetViewListener listener;

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView attach(Activity activity) {
        if (activity == null) return this;
        container = new WeakReference<>(activity.findViewById(android.R.id.content));
        return this;
    }

    /** The icon of the library's default view; the app always gives its own layout, so it is not shown. */
    public FloatingView icon(int resId) { return this; }

    public FloatingView customView(int layoutId) { this.layoutId = layoutId; return this; }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        this.params = params;
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        this.listener = listener;
        if (view != null) view.listener = listener;
        return this;
    }

    public FloatingView add() {
        FrameLayout root = container.get();
        if (root == null) return this;
        detachView();
        view = new FloatingMagnetView(root.getContext());
        view.listener = listener;
        if (layoutId != 0) LayoutInflater.from(root.getContext()).inflate(layoutId, view, true);
        root.addView(view, layoutParams());
        return this;
    }

    public FloatingView remove() {
        if (view != null && view.getParent() != null) {
            detachView();
            if (listener != null) listener.onRemove(view);
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return view;
    }

    private ViewGroup.LayoutParams layoutParams() {
        if (params != null) return params;
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END);
        p.setMargins(13, 0, 13, 330);
        return p;
    }

    private void detachView() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
