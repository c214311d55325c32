// Stand-in for the YPX ImagePicker (com.ypx.imagepicker), no registry serves it: own code written from the app's callers.
package com.ypx.imagepicker.utils;

import android.content.Context;

public class PViewSizeUtils {
    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
