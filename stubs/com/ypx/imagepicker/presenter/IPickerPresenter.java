// Stand-in for the YPX ImagePicker (com.ypx.imagepicker), no registry serves it: own code written from the app's callers.
package com.ypx.imagepicker.presenter;

import android.view.View;

import com.ypx.imagepicker.bean.ImageItem;

/** The app's presenter; the stand-in hands picking to Android's own picker, which draws its own thumbnails. */
public interface IPickerPresenter {
    default void displayImage(View view, ImageItem item, int size, boolean fullScreen) {
    }
}
