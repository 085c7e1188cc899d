/*
 * Backs a ViewPager with a fixed array of fragments: page i shows fragments[i], and the page count
 * is the array length.
 */
package com.valrolio.simplefinance.ykmain.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * ViewPager的Fragment适配器: one page per fragment, in the order given.
 */
public class YKFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public YKFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position's fragment only when the FragmentManager holds
        // none for it yet.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
