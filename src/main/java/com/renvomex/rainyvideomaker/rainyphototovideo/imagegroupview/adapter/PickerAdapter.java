/*
 * Recycler adapter for a list of integers shown as seconds labels. Tapping a label smoothly
 * scrolls the RecyclerView given at construction to that item. The values list is kept as given,
 * and getItemCount follows its size.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvomex.rainyvideomaker.R;

import java.util.List;

public class PickerAdapter extends RecyclerView.Adapter {
    private Context context;
    private RecyclerView recyclerView;
    private List<Integer> values;

    class PickerViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public PickerViewHolder(View view) {
            super(view);
            this.label = view.findViewById(R.id.picker_item);
        }
    }

    public PickerAdapter(Context context, List<Integer> list, RecyclerView recyclerView) {
        this.context = context;
        this.values = list;
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates with the stored context rather than the parent's.
     */
    public PickerViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new PickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.picker_item_layout, viewGroup, false));
    }

    public void bindHolder(PickerViewHolder pickerViewHolder, final int i) {
        // For example, a value of 5 is shown as "5s".
        pickerViewHolder.label.setText(String.valueOf(this.values.get(i)) + "s");
        pickerViewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a RecyclerView, taps do nothing.
                if (PickerAdapter.this.recyclerView != null) {
                    // Scrolls to the position captured when this label was bound.
                    PickerAdapter.this.recyclerView.smoothScrollToPosition(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.values.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only PickerViewHolder is ever created, so the cast holds.
        bindHolder((PickerViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
