package z.sye.space.library.callback;

import android.support.v7.widget.RecyclerView;

/**
 * 监听RecyclerView.ViewHolder的状态变化
 */
public interface ItemStateListener {
    /**
     * ViewHolder状态发生了变化
     */
    public void onItemStateChanged(RecyclerView.ViewHolder viewHolder);
}
