package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker;

/**
 * The slide the editor's slideshow shows now; playback starts again from it.
 */
public class SlideshowState {
    public static int currentIndex;
}
