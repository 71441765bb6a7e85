package z.sye.space.library.callback;

/**
 * 这是一个针对 RecyclerView 拖动 ViewHolder 进行回调的接口
 * 另一个 RecyclerView 触摸事件监听接口是 {@link android.support.v7.widget.RecyclerView.OnItemTouchListener }
 * */
public interface ItemTouchListener<T> {
    /**
     * 回调移动 ViewHolder
     * @param fromPosition 拖动前的下标
     * @param toPosition 拖动后的下标
     * @return 是否移动成功
     */
    public boolean moveItem(int fromPosition, int toPosition);

    /**
     * 回调 ViewHolder 移出列表
     * @param position 列表中的位置
     */
    public void removeItem(int position);
}
