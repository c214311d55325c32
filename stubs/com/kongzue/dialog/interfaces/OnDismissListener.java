// Stand-in for Kongzue DialogV3 (com.kongzue.dialog), no registry serves it: own code written from the app's callers.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
