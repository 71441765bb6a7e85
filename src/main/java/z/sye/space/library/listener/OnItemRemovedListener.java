package z.sye.space.library.listener;

/** A row of DragRecyclerView was removed; data is the item it showed. */
public interface OnItemRemovedListener<T> {
    void onItemRemoved(int position, T data);
}
