package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Album;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Photo;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.utils.ImageLoader;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid with an optional camera tile. The base items are what is shown; selectedItems holds the
 * selected photos and is replaced as a whole by replaceItems.
 */
public class ImageGridAdapter extends BaseRecyclerAdapter<Photo> {
    private boolean hideCheckmark;
    private List<Photo> selectedItems = new ArrayList<>();
    private GridActionListener listener;
    private int selectionMode;

    public interface GridActionListener {
        int onItemAction(Photo photo, int i);

        void onCameraClick();
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {
        public CameraViewHolder(View view) {
            super(view);
            // Square tile sized for three per row: screen width minus four paddings, divided by 3.
            // For example, 1080 px wide with 8 px padding gives (1080 - 32) / 3 = 349 px, since
            // integer division truncates.
            int side = (view.getResources().getDisplayMetrics().widthPixels - (view.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4)) / 3;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = side;
            layoutParams.width = side;
            view.setLayoutParams(layoutParams);
        }
    }

    static class GridImageViewHolder extends RecyclerView.ViewHolder {
        ImageView checkmark;
        FrameLayout container;
        ScaleImageView image;
        private int imageSize;

        public GridImageViewHolder(View view, boolean hideCheckmark) {
            super(view);
            this.image = view.findViewById(android.R.id.icon);
            this.container = view.findViewById(R.id.container);
            this.checkmark = view.findViewById(R.id.img_check);
            // Same formula as the camera tile, so both view types line up. It is also used as the
            // decode size in bind.
            this.imageSize = (view.getResources().getDisplayMetrics().widthPixels - (view.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4)) / 3;
            ViewGroup.LayoutParams layoutParams = this.image.getLayoutParams();
            layoutParams.height = this.imageSize;
            layoutParams.width = this.imageSize;
            this.image.setLayoutParams(layoutParams);
            // INVISIBLE keeps the checkmark's layout space while hiding it.
            if (hideCheckmark) {
                this.checkmark.setVisibility(View.INVISIBLE);
            }
        }

        public ScaleImageView getImage() {
            return this.image;
        }

        /**
         * partial is true for a payload bind. Then only the image is reloaded and the scale is left to
         * the zoom animations. On a full bind the scale jumps straight to the selected or
         * unselected value.
         */
        public void bind(Photo photo, boolean partial, boolean selected) {
            ImageLoader.loadResized(this.image, photo.path, this.imageSize, this.imageSize);
            if (!partial) {
                this.image.setScale(selected ? ScaleImageView.getZoomScale() : ScaleImageView.getReduceScale());
            }
        }
    }

    public ImageGridAdapter(Context context) {
        super(context);
    }

    /**
     * setTextSize reads this number as sp, not px. A 349 px tile gives 38.
     */
    private int computeTextSize(View view) {
        return view.getWidth() / 9;
    }

    /**
     * Runs the image scale from `from` to `to` over 600 ms, calling setScale on every frame.
     */
    private ValueAnimator scaleAnimator(final ScaleImageView scaleImageView, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scaleImageView.setScale((float) valueAnimator.getAnimatedValue());
            }
        });
        return animator;
    }

    // Briefly overlays the number of selected items on the tile, then fades it out.
    private void showSelectionBadge(final ViewGroup viewGroup) {
        final TextView textView = new TextView(viewGroup.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(computeTextSize(viewGroup));
        textView.setText(String.valueOf(countItems()));
        textView.setBackgroundColor(ContextCompat.getColor(viewGroup.getContext(), R.color.animator_text_bg));
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(viewGroup.getWidth());
        textView.setHeight(viewGroup.getHeight());
        // Index 1 makes the badge draw over child 0.
        viewGroup.addView(textView, 1);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textView, View.ALPHA, 1.0f, 0.0f);
        fadeOut.setDuration(600);
        fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Each badge removes itself once faded, so repeated taps leave no views behind.
                viewGroup.removeView(textView);
            }
        });
        fadeOut.start();
    }

    private void zoomIn(ScaleImageView scaleImageView) {
        scaleAnimator(scaleImageView, 0.0f, 0.2f).start();
    }

    private boolean isSelected(Photo photo) {
        return this.selectedItems.contains(photo);
    }

    private int countItems() {
        return this.selectedItems.size();
    }

    private void zoomOut(ScaleImageView scaleImageView) {
        scaleAnimator(scaleImageView, 0.2f, 0.0f).start();
    }

    public void setSelectionMode(int i) {
        this.selectionMode = i;
    }

    public void setListener(GridActionListener gridActionListener) {
        this.listener = gridActionListener;
    }

    @Override
    public void bindItem(final Photo photo, final int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        if (viewHolder instanceof GridImageViewHolder) {
            final GridImageViewHolder gridImageViewHolder = (GridImageViewHolder) viewHolder;
            // A non-empty payload list marks the partial rebind that replaceItems triggers.
            gridImageViewHolder.bind(photo, !payloads.isEmpty(), isSelected(photo));
            gridImageViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one at bind time. 0 means nothing happened. 1 also shows the
                    // count badge, and any other nonzero value only animates. The badge count and
                    // the zoom direction are read from selectedItems after this call returns, so the
                    // listener must apply any selection change before it returns.
                    int action = ImageGridAdapter.this.listener.onItemAction(photo, position);
                    if (action == 1) {
                        showSelectionBadge((ViewGroup) gridImageViewHolder.itemView);
                    }
                    if (action != 0) {
                        if (isSelected(photo)) {
                            zoomIn(gridImageViewHolder.getImage());
                        } else {
                            zoomOut(gridImageViewHolder.getImage());
                        }
                    }
                }
            });
            // The item view's selected state mirrors whether the photo is in selectedItems.
            gridImageViewHolder.itemView.setSelected(isSelected(photo));
        }
        // Camera tile: its item is null and it only forwards taps. The listener must be set.
        if (viewHolder instanceof CameraViewHolder) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageGridAdapter.this.listener.onCameraClick();
                }
            });
        }
    }

    /**
     * album.photos is copied, so later changes to it do not reach the grid. TextUtils.isEmpty
     * treats a null path and "" alike.
     */
    public void setAlbum(Album album) {
        List<Photo> photos = new ArrayList<>(album.photos);
        // A null item at the front stands for the camera tile.
        if (TextUtils.isEmpty(album.path) && this.selectionMode != 2) {
            photos.add(0, null);
        }
        setItems(photos);
    }

    public void replaceItems(List<Photo> selected, int position) {
        this.selectedItems.clear();
        this.selectedItems.addAll(selected);
        // The payload only has to be non-null so that bindItem gets a non-empty list and does a
        // partial bind. Only that position is rebound.
        notifyItemChanged(position, "make it not empty");
    }

    public void setHideCheckmark(boolean hideCheckmark) {
        this.hideCheckmark = hideCheckmark;
    }

    @Override
    public int getItemViewType(int i) {
        // 10000 is the camera tile (null item) and 10001 a photo; onCreateViewHolder switches on
        // these values.
        return getItem(i) == null ? 10000 : 10001;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = getInflater();
        RecyclerView.ViewHolder holder;
        switch (i) {
            case 10000:
                holder = new CameraViewHolder(inflater.inflate(R.layout.list_item_camera, viewGroup, false));
                break;
            default:
                // hideCheckmark is read when a holder is created, so changing it later affects
                // only holders created after that.
                holder = new GridImageViewHolder(inflater.inflate(R.layout.list_item_image, viewGroup, false), this.hideCheckmark);
                break;
        }
        return holder;
    }
}
