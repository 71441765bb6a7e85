package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model;

/**
 * A switcher page: the image and its fixed id (its index in the list the switcher received).
 */
public class ImageItem {
    public SquareImage image;
    public int id;

    public ImageItem(SquareImage image, int id) {
        this.image = image;
        this.id = id;
    }
}
