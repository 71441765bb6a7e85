/*
 * Binds the shared drawable row to a frame callback: taps go through onThumbClick to the listener
 * given to setOnFrameSelectedListener, with the tapped view and its position.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Row of frame drawables; a tap reports its position.
 */
public class FrameAdapter extends DrawableRowAdapter {
    private OnFrameSelectedListener listener;

    public interface OnFrameSelectedListener {
        void onFrameSelected(View view, int position);
    }

    public FrameAdapter(Context context, List<Integer> drawableIds) {
        super(context, drawableIds);
    }

    public void setOnFrameSelectedListener(OnFrameSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onThumbClick(View view, int position) {
        // The listener has to be set before the first tap.
        this.listener.onFrameSelected(view, position);
    }
}
