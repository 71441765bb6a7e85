/*
 * Pager adapter that shows one ImageFragment per SquareImage. setImages copies the new list and
 * notifies, and because getItemPosition answers POSITION_NONE, every page is rebuilt. getItem
 * creates fragments with the mode given at construction and the current listener. instantiateItem
 * sets the image for the page's index on whatever fragment the base class returns.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.SelectionListener;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.fragment.ImageFragment;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.SquareImage;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view.BasePagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends BasePagerAdapter {
    private FragmentManager fragmentManager;
    private ArrayList<SquareImage> images;
    private SelectionListener listener;
    private int mode;

    public ImagePagerAdapter(FragmentManager fragmentManager, int i) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.mode = i;
        this.images = new ArrayList<>();
    }

    // POSITION_NONE: pages are rebuilt whenever the data changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public ImageFragment fragmentAt(int i) {
        // Looks the page up by its tag in the fragment manager, so it yields null when that page's
        // fragment is not there.
        return (ImageFragment) this.fragmentManager.findFragmentByTag(getFragmentTag(i));
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ImageFragment imageFragment = (ImageFragment) super.instantiateItem(viewGroup, i);
        imageFragment.setImage(this.images.get(i));
        return imageFragment;
    }

    public void setListener(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    public void setImages(ArrayList<SquareImage> arrayList) {
        this.images.clear();
        this.images.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public Fragment getItem(int i) {
        ImageFragment fragment = ImageFragment.newInstance(this.images.get(i), this.mode);
        // The listener is attached only here, so a later setListener reaches only fragments
        // created afterwards.
        fragment.setListener(this.listener);
        return fragment;
    }
}
