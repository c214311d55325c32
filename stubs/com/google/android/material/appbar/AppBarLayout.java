// Stands in for Material's AppBarLayout, the optional dependency SmartRefreshLayout's DesignUtil names
// (it looks for an app bar in a CoordinatorLayout). The app has no app bar; the JVM verifier needs the
// listener type to link DesignUtil, which ART would resolve only when an app bar is met.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
