package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.SelectionListener;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.SquareImage;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view.DragDismissLayout;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.widget.ScalableImageView;

import java.io.File;

/**
 * One switcher page: the image in a DragDismissLayout. The image and placeholder live in the
 * arguments; a tap on the image reports onSelectionChanged.
 */
public class ImageFragment extends Fragment {
    private static final String ARG_IMAGE = "image";
    private static final String ARG_PLACEHOLDER = "placeholder";

    private SelectionListener listener;
    private DragDismissLayout dragLayout;
    private ScalableImageView imageView;

    public static ImageFragment newInstance(SquareImage image, int placeholderRes) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE, image);
        args.putInt(ARG_PLACEHOLDER, placeholderRes);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the image now if the view exists, otherwise once it is created.
     */
    public void setImage(SquareImage image) {
        getArguments().putParcelable(ARG_IMAGE, image);
        if (imageView != null) showImage();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public ScalableImageView getImageView() {
        return imageView;
    }

    public DragDismissLayout getDragLayout() {
        return dragLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dragLayout = (DragDismissLayout) inflater.inflate(R.layout.fragment_image, container, false);
        imageView = dragLayout.findViewById(R.id.image_scalable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectionChanged();
            }
        });
        showImage();
        return dragLayout;
    }

    // Glide scales the file to the view and keeps the placeholder until (or if it fails to) load.
    private void showImage() {
        SquareImage image = getArguments().getParcelable(ARG_IMAGE);
        Glide.with(this).load(new File(image.url)).placeholder(getArguments().getInt(ARG_PLACEHOLDER)).into(imageView);
    }
}
