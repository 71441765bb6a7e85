package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter;

import android.content.Context;

import com.renvomex.rainyvideomaker.R;

import java.util.ArrayList;

/**
 * Shows each drawable of a list (stickers or frames) for the edit dialog's item row.
 */
public class StickerAdapter extends ThemeAdapter {
    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds, R.layout.edit_panel_item);
    }
}
