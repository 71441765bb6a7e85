package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal list for a wheel picker: children shrink (and fade, when set) with their distance
 * from the centre, and when scrolling stops the child nearest the centre is reported.
 */
public class PickerLayoutManager extends LinearLayoutManager {
    private boolean changeAlpha;
    private float scaleDownBy;
    private float scaleDownDistance;
    private OnCenterItemListener onCenterItemListener;

    public interface OnCenterItemListener {
        void onCenterItem(View view);
    }

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    /** How much a child shrinks at scaleDownDistance from the centre: 0.5 halves it. */
    public void setScaleDownBy(float scaleDownBy) {
        this.scaleDownBy = scaleDownBy;
    }

    /** Distance, as a share of half the width, at which a child is smallest. */
    public void setScaleDownDistance(float scaleDownDistance) {
        this.scaleDownDistance = scaleDownDistance;
    }

    public void setOnCenterItemListener(OnCenterItemListener onCenterItemListener) {
        this.onCenterItemListener = onCenterItemListener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || onCenterItemListener == null || getChildCount() == 0) {
            return;
        }
        View nearest = getChildAt(0);
        for (int i = 1; i < getChildCount(); i++) {
            if (distanceFromCenter(getChildAt(i)) < distanceFromCenter(nearest)) {
                nearest = getChildAt(i);
            }
        }
        onCenterItemListener.onCenterItem(nearest);
    }

    private float distanceFromCenter(View child) {
        return Math.abs(getWidth() / 2f - (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f);
    }

    private void scaleChildren() {
        float maxDistance = scaleDownDistance * getWidth() / 2f;
        // Not laid out yet: nothing to measure against.
        if (maxDistance == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float scale = 1f - scaleDownBy * Math.min(maxDistance, distanceFromCenter(child)) / maxDistance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (changeAlpha) {
                child.setAlpha(scale);
            }
        }
    }
}
