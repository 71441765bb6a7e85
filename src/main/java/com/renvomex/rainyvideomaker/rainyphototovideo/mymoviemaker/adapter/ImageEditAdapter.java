/*
 * RecyclerView adapter over a list of image file paths, held by reference. Each bind decodes that
 * file into a small bitmap with a two-pass BitmapFactory read and sets it on the item's ImageView.
 * A tap forwards the view and the current adapter position to the listener given to
 * setOnEditItemClickListener.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvomex.rainyvideomaker.R;

import java.util.ArrayList;

/**
 * Row of the slides' thumbnails; a tap reports the slide's position for editing.
 */
public class ImageEditAdapter extends RecyclerView.Adapter<ImageEditAdapter.ThumbHolder> {
    /**
     * Target length in pixels of the thumbnail's shorter side.
     */
    private static final int THUMB_SIZE = 128;
    private Context context;
    private ArrayList<String> imagePaths;
    private OnEditItemClickListener listener;

    public interface OnEditItemClickListener {
        void onEditItemClick(View view, int position);
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ThumbHolder(View view) {
            super(view);
            this.image = (ImageView) view;
        }
    }

    public ImageEditAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    public void setOnEditItemClickListener(OnEditItemClickListener listener) {
        this.listener = listener;
    }

    /** Decodes the image sampled down to about THUMB_SIZE pixels on its shorter side. */
    private static Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; it allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The shorter side divided by 128, floored, at least 1. A 3000x2000 photo gives 2000 / 128
        // = 15, about 200x133. An image under 128 pixels on its short side gives 1, full size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
        // Has to be reset, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(this.context).inflate(R.layout.editor_thumb_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, int position) {
        // The file is decoded again on every bind; no bitmap is cached.
        holder.image.setImageBitmap(decodeThumb(this.imagePaths.get(position)));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it follows changes made since binding; the
                // listener has to be set before the first tap.
                ImageEditAdapter.this.listener.onEditItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }
}
