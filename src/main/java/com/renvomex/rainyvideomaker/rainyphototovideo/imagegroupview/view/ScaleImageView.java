package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Grid image that shrinks when its photo is selected.
 */
public class ScaleImageView extends SimpleDraweeView {

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shrinks the view by the given fraction of its size: 0.2 draws it at 80%, 0 at full size.
     */
    public void setScale(float scale) {
        setScaleX(1 - scale);
        setScaleY(1 - scale);
    }

    /** The scale of a selected photo. */
    public static float getZoomScale() {
        return 0.2f;
    }

    /** The scale of an unselected photo. */
    public static float getReduceScale() {
        return 0f;
    }
}
