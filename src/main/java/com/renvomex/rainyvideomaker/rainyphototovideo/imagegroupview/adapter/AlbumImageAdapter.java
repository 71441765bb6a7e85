/*
 * Recycler adapter for a grid of photos. Each cell loads its photo's path through Glide with a
 * center crop, a launcher-icon placeholder and a cross-fade. A tap reports the photo, the tapped
 * view and its position to the OnImageClickListener. The list given to the constructor is kept by
 * reference, so changes to it show up once the adapter is notified.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Photo;

import java.util.List;

public class AlbumImageAdapter extends RecyclerView.Adapter {
    OnImageClickListener listener;
    private Context context;
    private List<Photo> images;

    public interface OnImageClickListener {
        void onItemClick(Photo photo, View view, int i);
    }

    public class AlbumImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;

        public AlbumImageViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.image_album);
            view.setTag(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored.
            if (AlbumImageAdapter.this.listener != null) {
                // getPosition is read at tap time, and the same value both indexes images and is
                // passed on, so the photo and position always agree.
                AlbumImageAdapter.this.listener.onItemClick(AlbumImageAdapter.this.images.get(getPosition()), view, getPosition());
            }
        }
    }

    public AlbumImageAdapter(Context context, List<Photo> list) {
        this.context = context;
        this.images = list;
    }

    public AlbumImageViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new AlbumImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_selectitem_album, viewGroup, false));
    }

    public void bindHolder(AlbumImageViewHolder albumImageViewHolder, int i) {
        Photo photo = this.images.get(i);
        System.out.println();
        Glide.with(this.context).load(photo.path).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(albumImageViewHolder.image);
    }

    public void setListener(OnImageClickListener onImageClickListener) {
        this.listener = onImageClickListener;
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every view type gets an AlbumImageViewHolder from onCreateViewHolder, so the cast holds.
        bindHolder((AlbumImageViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
