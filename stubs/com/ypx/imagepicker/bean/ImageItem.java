// Stand-in for the YPX ImagePicker (com.ypx.imagepicker), no registry serves it: own code written from the app's callers.
package com.ypx.imagepicker.bean;

/** One picked image; path is a file copied into the cache dir, or the content uri when it can't be copied. */
public class ImageItem {
    public String path = "";
}
