/*
 * Binds a video row with its name, its formatted length and watched time, and its free and recent
 * badges. The play icon and name colour follow the selected and finished state. Clicking a row
 * that is not selected passes its VideoBean to the OnChildItemClick given at construction.
 * formatMs turns a count of seconds, or colon-separated time text, into HH:MM:SS for both time
 * labels.
 */
package com.privelor.exam.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privelor.exam.R;
import com.privelor.exam.entity.VideoBean;
import com.module.common.adapter.base.entity.node.BaseNode;
import com.module.common.adapter.base.provider.BaseNodeProvider;
import com.module.common.adapter.base.viewholder.BaseViewHolder;
import com.module.common.imageLoader.RXImageLoader;
import com.module.common.imageLoader.imageUtils.ImgLoadParams;

public class CourseChapterTwoProvider extends BaseNodeProvider {
    /**
     * Must be non-null, because it is invoked directly when an unselected row is clicked.
     */
    CourseChapterAdapter.OnChildItemClick itemClick;

    public CourseChapterTwoProvider(CourseChapterAdapter.OnChildItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        VideoBean entity = (VideoBean) item;
        helper.setText(R.id.tv_video_name, entity.getName());
        // The length is "00:00:21"-style text. Text that is not a time shows as an empty time.
        helper.setText(R.id.tv_video_time, formatMs(entity.getLength()));
        helper.getView(R.id.tv_can_see).setVisibility(entity.isFree() ? View.VISIBLE : View.GONE);//是否免费可看
        helper.getView(R.id.tv_lately_study).setVisibility(entity.isRecent() ? View.VISIBLE : View.GONE);//是否最近学习
        helper.getView(R.id.jianju).setVisibility(entity.isRecent() ? View.VISIBLE : View.GONE);//是否最近学习
        ImageView imageView = helper.getView(R.id.iv_is_play);
        // The watched-time label is always made visible, even when nothing has been watched.
        helper.getView(R.id.tv_see_time).setVisibility(View.VISIBLE);
        //给观看时间赋值
        helper.setText(R.id.tv_see_time, " | " + formatMs("" + entity.getPast()));
        // Selection takes priority: a selected video gets a red name and red icon whatever its
        // finished state. Otherwise the icon is grey and the name is light grey when finished and
        // dark when not.
        if (entity.isSelect()) {
            ((TextView) helper.getView(R.id.tv_video_name)).setTextColor(ContextCompat.getColor(context, R.color.color_FF3737));
            RXImageLoader.INSTANCE.loadImage(new ImgLoadParams(context)
                    .load(R.mipmap.aura_bofang_hongse)
                    .error(R.drawable.placeholder_bitmap_banner)
                    .placeholder(R.drawable.placeholder_bitmap_banner)
                    .into(imageView));
        } else {
            RXImageLoader.INSTANCE.loadImage(new ImgLoadParams(context)
                    .load(R.mipmap.aura_bofang_huise)
                    .error(R.drawable.placeholder_bitmap_banner)
                    .placeholder(R.drawable.placeholder_bitmap_banner)
                    .into(imageView));
            if (entity.isFinish()) {
                ((TextView) helper.getView(R.id.tv_video_name)).setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            } else {
                ((TextView) helper.getView(R.id.tv_video_name)).setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }

        }
        //点击
        helper.getView(R.id.constraintLayout).setOnClickListener(view -> {
            // Clicking the video that is already selected does nothing, so the listener only hears
            // about a change of video.
            if (!entity.isSelect())
                itemClick.onCourseItemClick(entity);
        });

    }

    /**
     * Turns a count of seconds or an "HH:MM:SS" length, given as text, into HH:MM:SS. For example,
     * "3725" is 1 h 2 min 5 s, giving "01:02:05". Hours above 99 simply print more digits.
     */
    public String formatMs(String totalMs) {
        try {
            int theTime = 0;
            // Each colon-separated part multiplies the running total by 60 before it is added. So
            // "00:00:21" gives 21, "1:02:05" gives 3725 and a plain "90" is taken as 90 seconds. A
            // null input becomes the text "null", which fails to parse and returns "".
            for (String part : String.valueOf(totalMs).split(":")) theTime = theTime * 60 + Integer.parseInt(part);
            // 秒
            int second = theTime % 60;
            // 分
            int minute = (theTime / 60) % 60;
            // 小时
            int hour = theTime / 3600;
            StringBuilder time = new StringBuilder("");
            // Hours under 10 get a leading zero, so 0 becomes "00:" and 5 becomes "05:". Ten or
            // more print as they are, so 123 gives "123:".
            if (hour > 9)
                time.append(hour).append(":");
            else if (hour > 0) {
                time.append("0").append(hour).append(":");
            } else {
                time.append("0").append(hour).append(":");
            }

            // Minutes from 1 to 9 get a leading zero and 0 becomes "00", so the field is always at
            // least two digits.
            if (minute > 9)
                time.append(minute).append(":");
            else if (minute > 0) {
                time.append("0").append(minute).append(":");
            } else {
                time.append("00").append(":");
            }

            // Seconds follow the same two-digit rule, so 3725 ends in "05" and 3720 ends in "00".
            if (second > 9)
                time.append(second);
            else if (second > 0) {
                time.append("0").append(second);
            } else {
                time.append("00");
            }
            return time.toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getItemViewType() {
        // Must equal the value getItemType returns for VideoBean nodes.
        return CourseChapterItemType.CHAPTER_ITEM_TYPE_TWO;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_chapter_two;
    }
}
