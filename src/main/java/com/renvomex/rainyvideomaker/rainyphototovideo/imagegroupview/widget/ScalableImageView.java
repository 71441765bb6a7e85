package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Full-page image of the switcher. Reports the size of the image as drawn and the view's centre in
 * screen coordinates, which the switcher's grow and shrink animations start from.
 */
public class ScalableImageView extends ImageView {

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The drawable's bounds as drawn in the view; a drawable without a size fills the view. */
    private RectF shownBounds() {
        RectF bounds = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(bounds);
        return bounds;
    }

    public float getImageWidth() {
        return shownBounds().width();
    }

    public float getImageHeight() {
        return shownBounds().height();
    }

    /**
     * The centre ignores the view's own translation and scale (a drag or an animation in
     * progress), so it is where the image rests.
     */
    public float getCenterX() {
        return parentLocation()[0] + getLeft() + getWidth() / 2f;
    }

    public float getCenterY() {
        return parentLocation()[1] + getTop() + getHeight() / 2f;
    }

    private int[] parentLocation() {
        int[] location = new int[2];
        ((View) getParent()).getLocationOnScreen(location);
        return location;
    }
}
