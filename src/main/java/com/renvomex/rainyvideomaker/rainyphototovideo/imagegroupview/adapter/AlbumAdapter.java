/*
 * Recycler adapter for the album list, where each row shows an album's cover, name and photo
 * count. Tapping a row stores its album as selectedAlbum, reports it to the OnAlbumClickListener
 * and rebinds all rows. bindItem then tells each row whether its album equals that selection.
 * setItems makes the first album the selection before the list is shown.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Album;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.utils.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseRecyclerAdapter<Album> {
    /**
     * Must be set before the first row tap, since selectAlbum calls it without a null check.
     */
    private OnAlbumClickListener listener;
    private Album selectedAlbum;

    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView nameText;
        private ImageView selectedIndicator;
        private TextView sizeText;

        public AlbumViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.image_album);
            this.nameText = view.findViewById(R.id.text_album_name);
            this.sizeText = view.findViewById(R.id.text_album_size);
            this.selectedIndicator = view.findViewById(R.id.image_album_selected_indicator);
            this.selectedIndicator.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.image_group_widget));
        }

        public void bind(Album album) {
            // The cover is requested at 200 by 200 pixels rather than at full size.
            ImageLoader.loadResized(this.image, album.coverPath, 200, 200);
            this.nameText.setText(album.name);
            // The count is turned into a string because setText with an int would look it up as a
            // string resource id.
            this.sizeText.setText(Integer.toString(album.count));
        }

        // The indicator is hidden whatever the selection state.
        public void updateSelection(boolean selected) {
            this.selectedIndicator.setVisibility(View.GONE);
        }
    }

    public AlbumAdapter(Context context) {
        super(context);
    }

    private void selectAlbum(Album album) {
        this.selectedAlbum = album;
        this.listener.onAlbumClick(album);
        // Rebinding every row lets each one compare its album with the new selection.
        notifyDataSetChanged();
    }

    public void setListener(OnAlbumClickListener onAlbumClickListener) {
        this.listener = onAlbumClickListener;
    }

    @Override
    public void bindItem(final Album album, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        if (viewHolder instanceof AlbumViewHolder) {
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
            albumViewHolder.bind(album);
            albumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlbumAdapter.this.selectAlbum(album);
                }
            });
            // The comparison uses Album.equals, so which album counts as selected depends on that
            // method.
            albumViewHolder.updateSelection(album.equals(this.selectedAlbum));
        }
    }

    @Override
    public void setItems(List<Album> list) {
        // Expects a non-empty list: get(0) throws on an empty list before anything is stored, and
        // a null list fails here too.
        this.selectedAlbum = list.get(0);
        super.setItems(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder(getInflater().inflate(R.layout.list_item_album, viewGroup, false));
    }
}
