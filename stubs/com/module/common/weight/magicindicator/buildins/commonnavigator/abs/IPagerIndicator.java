// Stands in for the MagicIndicator library's indicator interface; own code written from the app's callers.
package com.module.common.weight.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The title views the indicator marks, in tab order. */
    void onTitlesProvide(List<View> titles);

    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);
}
