package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.sticker;

/**
 * Callbacks from the movable stickers.
 */
public interface StickerCallbacks {

    /**
     * Told when a sticker is pressed, before that sticker shows its own controls again.
     */
    interface Listener {
        void onStickerTouched();
    }
}
