/*
 * Pager adapter over a fixed list of fragments, adding each to the pager container on demand and
 * removing it when the pager drops the page. instantiateItem and destroyItem only queue changes on
 * one shared transaction, which finishUpdate commits and runs at once, so a fragment's view exists
 * before the pager calls isViewFromObject.
 */
package com.caldatra.apgcc.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的适配器：每页为一个 android.app.Fragment，其视图即该页
 */
public class MyPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;
    /**
     * Open transaction for the current update pass; null between passes.
     */
    private FragmentTransaction mCurTransaction;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        mFragmentManager = fm;
        mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        // A fragment that is already attached is returned as is, so instantiating a page again
        // never adds it twice.
        if (!fragment.isAdded()) {
            transaction().add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // State loss is tolerated so an update arriving after onSaveInstanceState does not
            // throw.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }
}
