package z.sye.space.library.listener;

import android.support.v7.widget.RecyclerView;

/** A tap on a row of DragRecyclerView. */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder, int position);
}
