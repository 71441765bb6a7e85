/*
 * Argument-free callback fired to signal that a selection has changed.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview;

public interface SelectionListener {
    void onSelectionChanged();
}
