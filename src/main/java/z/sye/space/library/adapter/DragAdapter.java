package z.sye.space.library.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import z.sye.space.library.R;
import z.sye.space.library.callback.ItemTouchListener;
import z.sye.space.library.holder.CardItemViewHolder;
import z.sye.space.library.listener.OnDragFinishedListener;
import z.sye.space.library.listener.OnItemClickListener;
import z.sye.space.library.listener.OnItemRemovedListener;

/**
 * Shows each image path of the list as a card. A long press picks a card up (ItemTouchCallback)
 * and shows its long-press state with the remove icon; the icon removes the card.
 */
public class DragAdapter extends RecyclerView.Adapter<CardItemViewHolder> implements ItemTouchListener<String> {
    /** Shown images are sampled down while their long side stays at least this many pixels. */
    private static final int IMAGE_SIDE = 512;

    private final List<String> datas;
    private final OnItemClickListener itemClickListener;
    private final OnDragFinishedListener dragFinishedListener;
    private final OnItemRemovedListener<String> itemRemovedListener;
    /** Whether the card picked up last has moved since. */
    private boolean moved;

    public DragAdapter(List<String> datas, OnItemClickListener itemClickListener,
                       OnDragFinishedListener dragFinishedListener, OnItemRemovedListener<String> itemRemovedListener) {
        this.datas = datas;
        this.itemClickListener = itemClickListener;
        this.dragFinishedListener = dragFinishedListener;
        this.itemRemovedListener = itemRemovedListener;
    }

    @Override
    public CardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_card, parent, false);
        final CardHolder holder = new CardHolder(view);
        view.setOnClickListener(v -> {
            holder.hideLongPressState();
            itemClickListener.onItemClick(holder, holder.getAdapterPosition());
        });
        holder.iconImage.setOnClickListener(v -> {
            // NO_POSITION while the card's own removal is still animating.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                removeItem(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CardItemViewHolder holder, int position) {
        // A recycled card may still be in its long-press state.
        holder.hideLongPressState();
        holder.titleImage.setImageBitmap(decodeSampled(datas.get(position)));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        datas.add(toPosition, datas.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        moved = true;
        return true;
    }

    @Override
    public void removeItem(int position) {
        String data = datas.remove(position);
        notifyItemRemoved(position);
        itemRemovedListener.onItemRemoved(position, data);
    }

    private static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A card that shows its long-press state while picked up and reports the end of a drag. */
    private class CardHolder extends CardItemViewHolder {

        CardHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {
            moved = false;
            showLongPressState();
        }

        @Override
        public void onItemCleared() {
            // A card let go where it was picked up keeps its long-press state, so that its icon
            // can then be tapped; a tap on the card itself clears it.
            if (moved) {
                hideLongPressState();
            }
            dragFinishedListener.onDragFinished();
        }
    }
}
