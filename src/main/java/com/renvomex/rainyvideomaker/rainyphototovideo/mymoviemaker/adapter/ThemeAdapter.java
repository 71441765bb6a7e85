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
 * Grid of colour effect drawables.
 */
public class ThemeAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> drawableIds;

    public ThemeAdapter(Context context, List<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(R.layout.editor_thumb_item, parent, false));
        image.setImageResource(this.drawableIds.get(position));
        return image;
    }
}
