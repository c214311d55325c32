// Stand-in for the YPX ImagePicker (com.ypx.imagepicker), no registry serves it: own code written from the app's callers.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.PickerError;

public interface OnImagePickCompleteListener2 extends OnImagePickCompleteListener {
    void onPickFailed(PickerError error);
}
