/*
 * BaseAdapter over drawable resource ids, held by reference. Each cell inflates the chosen layout,
 * whose root has to be an ImageView, and shows the id at its position. The public constructor uses
 * the thumb layout, and subclasses pass their own.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvomex.rainyvideomaker.R;

import java.util.List;

/**
 * Shows each drawable of a list, one ImageView each: the colour effects' grid, and (with the edit
 * dialog's item layout) its rows.
 */
public class ThemeAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> drawableIds;
    private int itemLayout;

    public ThemeAdapter(Context context, List<Integer> drawableIds) {
        // Default item layout, the same one the RecyclerView rows use.
        this(context, drawableIds, R.layout.editor_thumb_item);
    }

    /**
     * Package-private so subclasses in this package can choose the item layout.
     */
    ThemeAdapter(Context context, List<Integer> drawableIds, int itemLayout) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getCount() {
        return this.drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return this.drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id stays valid only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A given convertView is reused as it is, and only its image changes; otherwise a new view
        // is inflated without attaching it to the parent.
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(this.itemLayout, parent, false));
        image.setImageResource(this.drawableIds.get(position));
        return image;
    }
}
