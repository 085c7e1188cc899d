package com.valrolio.simplefinance.ykaccount.ykpayutils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 交易记录的页面: one pager page for each fragment in the list, in its order.
 */
public class TradeRecordPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public TradeRecordPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
