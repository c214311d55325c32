/*
 * Feeds a grid of up to four feedback photos: each picked image shows a delete button, followed by
 * an add tile while fewer than four are picked. Taps are passed to onImageClickListener. The add
 * tile asks to pick photos, and an image or its delete button reports the photo at that position.
 * The caller's list is kept by reference, so the caller must notify the adapter after adding or
 * removing items.
 */
package com.privelor.exam.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privelor.exam.R;
import com.bumptech.glide.Glide;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImageItem> imageItemList;
    private onImageClickListener clickListener;

    public FeedbackAdapter(Context context, ArrayList<ImageItem> imageItemList, onImageClickListener clickListener) {
        this.context = context;
        this.imageItemList = imageItemList;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // With n picked images the count is n+1 while n is below 4. So 0 shows just the add tile
        // and 3 shows three images plus the add tile. At 4 or more the count caps at 4, so only
        // the first four images show and there is no add tile.
        return imageItemList.size() < 4 ? imageItemList.size() + 1 : 4;
    }

    @Override
    public ImageItem getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no view is offered for reuse and keeps the holder in the tag. A
        // reused view skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The slot right after the last image is the add tile. It exists only while fewer than
        // four images are picked, as getCount allows.
        if (position == imageItemList.size()) {//添加图片
            Glide.with(convertView.getContext()).load(R.mipmap.aura_select_image).into(holder.ivImage);
            holder.ivDelete.setVisibility(View.GONE);

            holder.ivImage.setOnClickListener(v -> {
                clickListener.onSelectPhoto(imageItemList);
            });
        } else {//图片展示
            Glide.with(convertView.getContext()).load(imageItemList.get(position).path)
                    .into(holder.ivImage);
            holder.ivDelete.setVisibility(View.VISIBLE);

            // Listeners are set again on every bind and capture this call's position, so a reused
            // view reports the image it was last bound to.
            holder.ivDelete.setOnClickListener(v -> {
                clickListener.onDeletePhoto(imageItemList.get(position));
            });
            holder.ivImage.setOnClickListener(v -> {
                clickListener.onShowPhoto(holder.ivImage, imageItemList.get(position).path);
            });
        }
        return convertView;
    }


    /**
     * Holds the two image views of item_feedback so they are looked up once per inflated view.
     */
    static class ViewHolder {
        ImageView ivImage;
        ImageView ivDelete;

        ViewHolder(View convertView) {
            ivImage = convertView.findViewById(R.id.ivImage);
            ivDelete = convertView.findViewById(R.id.ivDelete);
        }
    }

    public interface onImageClickListener {
        // 添加图片
        void onSelectPhoto(ArrayList<ImageItem> imageItemList);

        // 删除图片
        void onDeletePhoto(ImageItem imageItem);

        // 查看图片
        void onShowPhoto(ImageView view, String imgUrl);
    }
}
