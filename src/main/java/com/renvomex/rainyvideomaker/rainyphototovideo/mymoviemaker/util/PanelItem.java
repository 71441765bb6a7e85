package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util;

/**
 * One choice of the edit dialog's effect list: a thumbnail and the overlay drawable it stands for.
 */
public class PanelItem {
    private final int thumb;
    private final int overlay;

    public PanelItem(int thumb, int overlay) {
        this.thumb = thumb;
        this.overlay = overlay;
    }

    public int getThumb() {
        return thumb;
    }

    public int getOverlay() {
        return overlay;
    }
}
