/*
 * Adds no behaviour to ViewPager; the two-argument constructor is the one layout inflation calls.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The image switcher's pager.
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
