package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Frame around a switcher page's image; its background must be a ColorDrawable. With drag dismiss
 * on, dragging the image up or down moves it and fades the background by the distance. Letting go
 * past a fifth of the height closes the screen through the activity's onBackPressed; otherwise the
 * image springs back.
 */
public class DragDismissLayout extends FrameLayout {
    private final int touchSlop;
    // On until set: the switcher only sets it on the page it opens on.
    private boolean dragDismiss = true;
    private float downX, downY;
    private int startColor;

    public DragDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragDismiss(boolean dragDismiss) {
        this.dragDismiss = dragDismiss;
    }

    /**
     * Takes the touch from the image once it moves more vertically than sideways past the slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!dragDismiss) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            startColor = ((ColorDrawable) getBackground()).getColor();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getRawX() - downX), dy = Math.abs(event.getRawY() - downY);
            if (dy > touchSlop && dy > dx) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragDismiss) return super.onTouchEvent(event);
        View image = getChildAt(0);
        float dy = event.getRawY() - downY;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            image.setTranslationY(dy);
            float kept = 1 - Math.min(1, Math.abs(dy) / getHeight());
            int alpha = (int) ((startColor >>> 24) * kept);
            setBackgroundColor((alpha << 24) | (startColor & 0xFFFFFF));
        } else if (action == MotionEvent.ACTION_UP && Math.abs(dy) > getHeight() / 5f) {
            ((Activity) getContext()).onBackPressed();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            image.animate().translationY(0);
            setBackgroundColor(startColor);
        }
        return true;
    }
}
