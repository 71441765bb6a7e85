package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvomex.rainyvideomaker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of saved videos: thumbnail, file name and a delete control. It works on the caller's list
 * itself, so the caller's positions keep matching the rows; a delete removes the file and the
 * row and reports the remaining list.
 */
public class VideoListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<String> paths;
    private final OnItemsChangedListener listener;

    public interface OnItemsChangedListener {
        void onItemsChanged(ArrayList<String> paths);
    }

    public VideoListAdapter(Activity activity, ArrayList<String> paths, OnItemsChangedListener listener) {
        this.activity = activity;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = activity.getLayoutInflater().inflate(R.layout.list_item_video, parent, false);
        final String path = paths.get(position);
        ((TextView) view.findViewById(R.id.video_name)).setText(new File(path).getName());
        // Null when no frame can be read: the placeholder shows instead.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        ImageView thumbView = view.findViewById(R.id.video_thumb);
        if (thumb != null) thumbView.setImageBitmap(thumb);
        else thumbView.setImageResource(R.drawable.ic_video_placeholder);
        view.findViewById(R.id.video_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(path).delete();
                paths.remove(path);
                notifyDataSetChanged();
                listener.onItemsChanged(paths);
            }
        });
        return view;
    }
}
