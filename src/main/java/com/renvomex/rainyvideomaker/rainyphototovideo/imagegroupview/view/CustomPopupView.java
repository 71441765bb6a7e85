/*
 * The constructor builds a RecyclerView of albums inside a focusable PopupWindow, and the bar is
 * its own adapter's click listener, so picks come back through onAlbumClick. setFolders and
 * onAlbumClick both call the listener directly, so it must be set before folders are given or the
 * list is opened.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.AlbumAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Album;

import java.util.List;

/**
 * Bar showing the current album's name. A tap drops down the album list; choosing an album there
 * shows its name, closes the list and reports the album.
 */
public class CustomPopupView extends LinearLayout implements AlbumAdapter.OnAlbumClickListener {
    private final TextView nameText;
    private final AlbumAdapter adapter;
    private final PopupWindow popupWindow;
    private FolderItemSelectListener listener;

    public interface FolderItemSelectListener {
        void onFolderSelected(Album album);
    }

    public CustomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_custom_popup, this);
        nameText = findViewById(R.id.text_folder_name);
        adapter = new AlbumAdapter(context);
        adapter.setListener(this);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(adapter);
        // Focusable true lets the popup take key input, so Back closes it first; WRAP_CONTENT
        // height grows with the album count.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchors the list below this bar's bottom-left corner.
                popupWindow.showAsDropDown(CustomPopupView.this);
            }
        });
    }

    public void setNumText(String text) {
        // Overwrites the album name shown; the next album pick replaces it again.
        nameText.setText(text);
    }

    public void setFolderItemSelectListener(FolderItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Lists the albums and reports the first, which the list selects. An empty list reports an
     * empty album.
     */
    public void setFolders(List<Album> folders) {
        // An empty list leaves the adapter's earlier items in place.
        if (folders.isEmpty()) {
            listener.onFolderSelected(new Album());
        } else {
            adapter.setItems(folders);
            listener.onFolderSelected(folders.get(0));
        }
    }

    @Override
    public void onAlbumClick(Album album) {
        // The label is set only here, not in setFolders, so the first album's name appears only
        // after setNumText or a pick.
        nameText.setText(album.name);
        popupWindow.dismiss();
        listener.onFolderSelected(album);
    }
}
