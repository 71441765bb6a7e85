/*
 * Carries an image path plus a pixel rectangle through a Parcel; the Parcel constructor reads the
 * fields back in the order writeToParcel writes them, and the centre getters derive the
 * rectangle's midpoint.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image and the on-screen square (screen coordinates, px) it is shown in, so the switcher can
 * grow the image out of that square and shrink it back.
 */
public class SquareImage implements Parcelable {
    public String url;
    public int left, top, width, height;

    public SquareImage(String url, int left, int top, int width, int height) {
        this.url = url;
        setBounds(left, top, width, height);
    }

    protected SquareImage(Parcel in) {
        // Java evaluates these arguments left to right, so the reads must match writeToParcel's
        // order: url, left, top, width, height; reordering either side swaps the bounds.
        this(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public float getCenterX() {
        // Float division keeps the half pixel: left 10 and width 5 give 12.5, not 12.
        return left + width / 2f;
    }

    public float getCenterY() {
        return top + height / 2f;
    }

    /**
     * Width and height are sizes, not right and bottom edges.
     */
    public void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<SquareImage> CREATOR = new Creator<SquareImage>() {
        @Override
        public SquareImage createFromParcel(Parcel in) {
            return new SquareImage(in);
        }

        @Override
        public SquareImage[] newArray(int size) {
            return new SquareImage[size];
        }
    };
}
