package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.sticker;

import android.content.Context;
import android.widget.ImageView;

import com.renvomex.rainyvideomaker.R;

/**
 * A movable picture sticker (a FrameLayout, so hideStickers does not take it for a plain
 * ImageView).
 */
public class ImageStickerView extends BaseStickerView {
    private final ImageView imageView;

    public ImageStickerView(Context context, StickerCallbacks.Listener listener) {
        super(context, listener);
        imageView = new ImageView(context);
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_image_size);
        setContent(imageView, size, size);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
