// Stand-in for imuxuan FloatingView (com.imuxuan.floatingview), no registry serves it: own code written from the app's callers.
package com.imuxuan.floatingview;

import android.content.Context;
import android.widget.FrameLayout;

/** The floating box; a click goes to the listener. */
public class FloatingMagnetView extends FrameLayout {
    MagnetViewListener listener;

    public FloatingMagnetView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
        });
    }
}
