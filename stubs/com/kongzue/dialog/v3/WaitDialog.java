// Stand-in for Kongzue DialogV3 (com.kongzue.dialog), no registry serves it: own code written from the app's callers.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** One modal wait dialog at a time: a spinner over the message. */
public class WaitDialog {
    private static Dialog current;

    public static WaitDialog show(AppCompatActivity activity, String message) {
        dismiss();
        current = build(activity, message, true);
        current.show();
        return new WaitDialog();
    }

    public static void dismiss() {
        Dialog dialog = current;
        current = null;
        if (dialog != null) close(dialog);
    }

    static Dialog build(Activity activity, String message, boolean progress) {
        Dialog dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        if (progress) box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        box.addView(text);
        dialog.setContentView(box);
        return dialog;
    }

    /** Dismisses unless the owning activity is already gone (its window went with it). */
    static boolean close(Dialog dialog) {
        Activity owner = dialog.getOwnerActivity();
        if (!dialog.isShowing() || (owner != null && owner.isDestroyed())) return false;
        dialog.dismiss();
        return true;
    }
}
