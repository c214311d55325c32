// Stand-in for imuxuan FloatingView (com.imuxuan.floatingview), no registry serves it: own code written from the app's callers.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
