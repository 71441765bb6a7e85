package z.sye.space.library.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row that ItemTouchCallback can pick up: it is told when a drag starts and ends, and can show
 * or hide its long-press state.
 */
public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {

    public SelectableViewHolder(View itemView) {
        super(itemView);
    }

    /** The row was picked up for a drag. */
    public abstract void onItemSelected();

    /** The drag of the row has ended. */
    public abstract void onItemCleared();

    public abstract void showLongPressState();

    public abstract void hideLongPressState();
}
