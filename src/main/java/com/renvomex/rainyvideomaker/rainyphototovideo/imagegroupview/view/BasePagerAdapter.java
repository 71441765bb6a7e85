package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager of fragments, each added to the pager under getFragmentTag(position) so it can be found by
 * tag. A page that leaves the pager is removed, and one the FragmentManager restored under its tag
 * is replaced, so every page is a fresh fragment from getItem.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public BasePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    protected String getFragmentTag(int position) {
        return "pager_page:" + position;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        return transaction;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment restored = fragmentManager.findFragmentByTag(getFragmentTag(position));
        if (restored != null) {
            transaction().remove(restored);
        }
        Fragment fragment = getItem(position);
        transaction().add(container.getId(), fragment, getFragmentTag(position));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().remove((Fragment) object);
    }

    /**
     * Runs the queued adds and removes at once, so a page's fragment can be found by its tag as
     * soon as the pager has updated.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
