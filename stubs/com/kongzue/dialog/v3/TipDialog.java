// Stand-in for Kongzue DialogV3 (com.kongzue.dialog), no registry serves it: own code written from the app's callers.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;

/** A short tip (mark and message) that closes itself after 1.5 s and then tells its listener. */
public class TipDialog {
    public enum TYPE { SUCCESS, WARNING, ERROR }

    private OnDismissListener onDismissListener;
    private boolean told;

    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        TipDialog tip = new TipDialog();
        String mark = type == TYPE.SUCCESS ? "✓ " : type == TYPE.ERROR ? "✕ " : "! ";
        Dialog dialog = WaitDialog.build(activity, mark + message, false);
        dialog.setOnDismissListener(d -> tip.tell());
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!WaitDialog.close(dialog)) tip.tell();
        }, 1500);
        return tip;
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    private void tell() {
        if (told) return;
        told = true;
        if (onDismissListener != null) onDismissListener.onDismiss();
    }
}
