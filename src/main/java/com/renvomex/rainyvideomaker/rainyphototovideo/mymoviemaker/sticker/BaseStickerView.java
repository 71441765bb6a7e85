package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.sticker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvomex.rainyvideomaker.R;

/**
 * A sticker that the finger drags around its parent, with a border and a delete control in its
 * top-left corner while it is the active one. It starts in the middle of its parent.
 */
abstract class BaseStickerView extends FrameLayout {
    private final StickerCallbacks.Listener listener;
    private final TextView deleteView;
    private View content;
    private float offsetX;
    private float offsetY;

    BaseStickerView(Context context, StickerCallbacks.Listener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int deleteSize = getResources().getDimensionPixelSize(R.dimen.sticker_delete_size);
        deleteView = new TextView(context);
        deleteView.setText(R.string.sticker_delete);
        deleteView.setTextColor(Color.WHITE);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setBackgroundResource(R.drawable.sticker_delete);
        deleteView.setOnClickListener(view -> ((ViewGroup) getParent()).removeView(this));
        addView(deleteView, new FrameLayout.LayoutParams(deleteSize, deleteSize));
    }

    /**
     * Puts the sticker's picture or text under the delete control, inset by half the control's
     * size so the control sits on the content's corner.
     */
    void setContent(View content, int width, int height) {
        this.content = content;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        int inset = getResources().getDimensionPixelSize(R.dimen.sticker_delete_size) / 2;
        params.setMargins(inset, inset, inset, inset);
        addView(content, 0, params);
        setControlItemsHidden(false);
    }

    /**
     * Hides or shows the delete control and the border, so a saved picture shows neither.
     */
    public void setControlItemsHidden(boolean hidden) {
        deleteView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        content.setBackgroundResource(hidden ? 0 : R.drawable.sticker_border);
    }

    /**
     * A press first lets the listener hide every sticker's controls, then shows this one's; a
     * move shifts the sticker with the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            listener.onStickerTouched();
            setControlItemsHidden(false);
            offsetX = event.getRawX() - getTranslationX();
            offsetY = event.getRawY() - getTranslationY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setTranslationX(event.getRawX() - offsetX);
            setTranslationY(event.getRawY() - offsetY);
        }
        return true;
    }
}
