/*
 * Shows a volume gesture dialog whose icon level and percent label follow a volume value, and
 * turns a vertical drag offset into a new volume.
 */
package com.common.player.view.gesturedialog;

import android.app.Activity;

import com.common.player.R;

public class VolumeDialog extends BaseGestureDialog {

    private static final String TAG = VolumeDialog.class.getSimpleName();
    private float initVolume = 0;

    public VolumeDialog(Activity activity, float orignVolume) {
        super(activity);
        initVolume = orignVolume;
        mImageView.setImageResource(R.drawable.alivc_volume_img);
        updateVolume(orignVolume);
    }

    public void updateVolume(float value) {
        mTextView.setText((int) value + "%");
        mImageView.setImageLevel((int) value);
    }

    /**
     * Subtracts the offset from the starting volume and clamps the result to 0..100. For example,
     * a start of 50 and a yDelta of 70 give -20, which is returned as 0.
     */
    public float getTargetVolume(int yDelta) {
        float percent = initVolume - yDelta;

        if(percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }

        return percent;
    }
}
