/*
 * Fills the base sticker frame with a TextView sized to its text. The setters change that TextView
 * in place.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A movable line of text in a chosen colour and typeface.
 */
public class TextStickerView extends BaseStickerView {
    private final TextView textView;

    public TextStickerView(Context context, StickerCallbacks.Listener listener) {
        super(context, listener);
        textView = new TextView(context);
        // setTextSize with one argument uses scaled pixels (sp); the padding is in raw pixels.
        textView.setTextSize(28);
        textView.setPadding(8, 4, 8, 4);
        // WRAP_CONTENT lets the sticker grow and shrink with its text.
        setContent(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
