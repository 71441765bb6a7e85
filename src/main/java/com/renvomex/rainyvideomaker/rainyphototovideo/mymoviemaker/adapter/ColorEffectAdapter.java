/*
 * Binds the shared drawable row to a colour-effect callback: DrawableRowAdapter draws the
 * thumbnails and catches taps, and onThumbClick forwards each tap's view and position to the
 * listener given to setOnColorSelectedListener.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Row of colour effect drawables; a tap reports its position.
 */
public class ColorEffectAdapter extends DrawableRowAdapter {
    private OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorSelected(View view, int position);
    }

    public ColorEffectAdapter(Context context, List<Integer> drawableIds) {
        super(context, drawableIds);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onThumbClick(View view, int position) {
        // The listener has to be set before the first tap.
        this.listener.onColorSelected(view, position);
    }
}
