package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util.PanelItem;

import java.util.ArrayList;

/**
 * Shows the thumbnail of each effect overlay for the edit dialog's item row.
 */
public class FilterAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PanelItem> items;

    public FilterAdapter(Context context, ArrayList<PanelItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.edit_panel_item, parent, false));
        view.setImageResource(items.get(position).getThumb());
        return view;
    }
}
