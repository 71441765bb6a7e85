/*
 * Callback that hands a handler the clicked view together with the SquareImage it shows.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview;

import android.view.View;

import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.SquareImage;

public interface ImageClickListener {
    void onImageClick(View view, SquareImage squareImage);
}
