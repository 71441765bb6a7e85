/*
 * Holds the views of one card item and switches its look in and out of a long-press state. Showing
 * that state reveals the icon and applies a bordered drawable. Hiding it hides the icon and
 * restores a plain background. On Lollipop and newer the background goes on the CardView, and on
 * older versions on the inner FrameLayout. The drag selection and clearing callbacks do nothing
 * here.
 */
package z.sye.space.library.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import z.sye.space.library.R;

public class CardItemViewHolder extends SelectableViewHolder {
    /**
     * Kept from the item view so that drawables can be loaded from resources later.
     */
    private Context context;

    public CardView cardView;
    public FrameLayout frameLayout;
    public ImageView iconImage;
    public ImageView titleImage;

    public CardItemViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        cardView = itemView.findViewById(R.id.cardView_item);
        frameLayout = itemView.findViewById(R.id.fl_item);
        titleImage = itemView.findViewById(R.id.tv_item);
        iconImage = itemView.findViewById(R.id.iv_item);
        // The icon starts hidden and is shown only while the long-press state is on.
        iconImage.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected() {
    }

    @Override
    public void onItemCleared() {
    }

    @Override
    public void showLongPressState() {
        iconImage.setVisibility(View.VISIBLE);
        Drawable drawable = context.getResources().getDrawable(R.drawable.border_longpress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setBackgroundDrawable(drawable);
        } else {
            frameLayout.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void hideLongPressState() {
        iconImage.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Newer versions return to plain white, while older ones swap back to the normal
            // border drawable.
            cardView.setBackgroundColor(Color.WHITE);
        } else {
            frameLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_normal));
        }
    }
}
