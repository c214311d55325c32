/*
 * Inflates a layout holding one radio group and passes each checked change of that group,
 * unchanged, to one optional listener. Each constructor stores the context and then runs init.
 * Init inflates the layout into this view, looks up the group, and then registers this view as the
 * group's listener. The lookup must come first, or the registration would have no group to act on.
 */
package com.common.player.view.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.common.player.R;

/**
 * 在线视频和本地视频的选择
 * <BR/>
 * 使用帮助：
 * 直接在布局中添加该类控件
 * 获取选中项通过 : setOnlineLocalCheckedChangedListener -> onlineLocalChanged 监听获取
 */
public class OnlineLocalInfoView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    /**
     * Each constructor sets this before calling init, which needs it to inflate the layout.
     */
    private Context mContext;

    // 在线还是本地的标志
    private boolean onlineLocal;

    private RadioGroup mTrackInfoRadioGroup;

    public OnlineLocalInfoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public OnlineLocalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public OnlineLocalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setOnlineLocal(boolean onlineLocal) {
        this.onlineLocal = onlineLocal;
    }

    private void init() {
        // Passing true attaches the inflated layout as a child of this view, and the call then
        // returns this container, so the following lookups search it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.alivc_dialog_onlinelocalinfo, this, true);
        findAllViews(view);
        initListener();
    }

    private void findAllViews(View view) {
        mTrackInfoRadioGroup = view.findViewById(R.id.radio_group_onlinelocal_info);
    }

    private void initListener() {
        mTrackInfoRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // If no listener has been set, checked changes are dropped.
        if (mOnlineLocalCheckedChangedListener != null) {
            mOnlineLocalCheckedChangedListener.onlineLocalChanged(group, checkedId);
        }
    }

    public interface OnlineLocalCheckedChangedListener {
        void onlineLocalChanged(RadioGroup group, int checkedId);
    }

    /**
     * Only one listener is held. Setting a new one replaces the old one, and passing null stops
     * forwarding.
     */
    private OnlineLocalCheckedChangedListener mOnlineLocalCheckedChangedListener;

    public void setOnlineLocalCheckedChangedListener(OnlineLocalCheckedChangedListener mOnlineLocalCheckedChangedListener) {
        this.mOnlineLocalCheckedChangedListener = mOnlineLocalCheckedChangedListener;
    }

}
