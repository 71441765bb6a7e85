/*
 * Turns a list of PanelItem into a ThemeAdapter row by keeping only each item's thumbnail id in
 * the same order, so cell i stands for item i of the given list.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter;

import android.content.Context;

import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util.PanelItem;

import java.util.ArrayList;

/**
 * Shows the thumbnail of each effect overlay for the edit dialog's item row.
 */
public class FilterAdapter extends ThemeAdapter {
    public FilterAdapter(Context context, ArrayList<PanelItem> items) {
        super(context, thumbsOf(items), R.layout.edit_panel_item);
    }

    private static ArrayList<Integer> thumbsOf(ArrayList<PanelItem> items) {
        // Built once in the constructor; items added to the source list later do not appear.
        ArrayList<Integer> thumbs = new ArrayList<>();
        for (PanelItem item : items) {
            thumbs.add(item.getThumb());
        }
        return thumbs;
    }
}
