/*
 * Generic recycler adapter that keeps its own copy of the items. It routes each bind through the
 * abstract bindItem with the item at that position and any payloads. Subclasses supply the view
 * holders and fill in bindItem.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<T> items;

    public abstract void bindItem(T item, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads);

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public LayoutInflater getInflater() {
        return this.inflater;
    }

    public void setItems(List<T> list) {
        setData(list);
        // setData only swaps the contents; this call makes the list redraw.
        notifyDataSetChanged();
    }

    public T getItem(int i) {
        return this.items.get(i);
    }

    public void setData(List<T> list) {
        this.items.clear();
        // A null list leaves the adapter empty rather than failing.
        if (list != null) {
            this.items.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below, whose default
     * would otherwise forward to this one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        bindItem(getItem(position), position, viewHolder, payloads);
    }
}
