/*
 * Base for the editor's RecyclerView rows of drawable resources. Each item inflates the shared
 * thumb layout as an ImageView and shows the resource id at its position. Taps go to the
 * subclass's onThumbClick. The list is held by reference, so changes to it show after a notify
 * call.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvomex.rainyvideomaker.R;

import java.util.List;

/**
 * Row of drawables for the editor's tabs; a tap reports its position to onThumbClick.
 */
abstract class DrawableRowAdapter extends RecyclerView.Adapter<DrawableRowAdapter.ThumbHolder> {
    private Context context;
    private List<Integer> drawableIds;

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ThumbHolder(View view) {
            super(view);
            // The cast needs editor_thumb_item's root view to be an ImageView.
            this.image = (ImageView) view;
        }
    }

    DrawableRowAdapter(Context context, List<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    abstract void onThumbClick(View view, int position);

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(this.context).inflate(R.layout.editor_thumb_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, int position) {
        // drawableIds holds resource ids; getItemCount returns its size, so positions run from 0
        // to size - 1.
        holder.image.setImageResource(this.drawableIds.get(position));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it follows moves made since this holder was
                // bound.
                onThumbClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.drawableIds.size();
    }
}
