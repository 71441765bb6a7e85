package z.sye.space.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import java.util.List;

import z.sye.space.library.adapter.DragAdapter;
import z.sye.space.library.callback.ItemTouchCallback;
import z.sye.space.library.listener.OnDragFinishedListener;
import z.sye.space.library.listener.OnItemClickListener;
import z.sye.space.library.listener.OnItemRemovedListener;

/**
 * A list of image cards that a long press picks up to drag into a new place and whose icon
 * removes them. Set it up with the chained calls, then build().
 */
public class DragRecyclerView extends RecyclerView {
    private List<String> datas;
    private OnItemClickListener itemClickListener;
    private OnDragFinishedListener dragFinishedListener;
    private OnItemRemovedListener<String> itemRemovedListener;
    private int dragMode;

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image paths to show. The list itself is kept, so drags and removals change it. */
    public DragRecyclerView dataSource(List<String> datas) {
        this.datas = datas;
        return this;
    }

    public DragRecyclerView onItemClick(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public DragRecyclerView onDragFinished(OnDragFinishedListener listener) {
        dragFinishedListener = listener;
        return this;
    }

    public DragRecyclerView onItemRemoved(OnItemRemovedListener<String> listener) {
        itemRemovedListener = listener;
        return this;
    }

    /** The mode handed to ItemTouchCallback. */
    public DragRecyclerView dragMode(int mode) {
        dragMode = mode;
        return this;
    }

    /** Sets a vertical LinearLayoutManager, the adapter and the drag helper. */
    public void build() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        DragAdapter adapter = new DragAdapter(datas, itemClickListener, dragFinishedListener, itemRemovedListener);
        setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchCallback(adapter, dragMode)).attachToRecyclerView(this);
    }

    /** The shown list in its current order (the list given to dataSource). */
    public List<String> getDatas() {
        return datas;
    }
}
