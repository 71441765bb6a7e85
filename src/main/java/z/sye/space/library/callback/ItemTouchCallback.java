/*
 * Drives ItemTouchHelper drag handling for a RecyclerView. A long press starts a drag, and moves
 * are passed to the ItemTouchListener as adapter positions. Swipes are passed on for removal. A
 * SelectableViewHolder is told when a drag or swipe begins and again when the touch interaction
 * ends.
 */
package z.sye.space.library.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import z.sye.space.library.holder.SelectableViewHolder;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * RecyclerView 上某一个具体的Item触摸事件监听回调
     */
    private ItemTouchListener listener;
    private int moveFlags = ItemTouchHelper.UP;

    public ItemTouchCallback(ItemTouchListener listener, int moveFlags) {
        this.listener = listener;
        this.moveFlags = moveFlags;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1); // 还原透明度
        // 告诉Holder Item完成了拖动
        if (viewHolder instanceof SelectableViewHolder) {
            ((SelectableViewHolder) viewHolder).onItemCleared();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // An item whose view type is Integer.MIN_VALUE gets no directions at all, so
        // ItemTouchHelper never drags it.
        if (viewHolder.getItemViewType() == Integer.MIN_VALUE) {
            // 此类型的Item不可拖动
            return makeMovementFlags(0, 0);
        } else {
            // All four directions are allowed, so an item can be dragged sideways as well as up
            // and down.
            int dragFlags = ItemTouchHelper.UP |ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 返回true 允许侧滑
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 返回true 允许拖动（长按）
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false refuses a move between different view types, so nothing changes.
        // Otherwise the listener's answer tells whether the item moved.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        return listener.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The helper also calls this with ACTION_STATE_IDLE when the item is released, so
        // onItemSelected is kept to the start of a drag or swipe. The instanceof check also skips
        // a null holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof SelectableViewHolder) {
                ((SelectableViewHolder) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Removal is left to the listener, which is given the adapter position and must update the
        // adapter itself.
        listener.removeItem(viewHolder.getAdapterPosition());
    }
}
