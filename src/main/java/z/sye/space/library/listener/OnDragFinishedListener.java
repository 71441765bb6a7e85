package z.sye.space.library.listener;

/** A dragged row of DragRecyclerView was let go. */
public interface OnDragFinishedListener {
    void onDragFinished();
}
