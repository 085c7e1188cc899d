package com.valrolio.simplefinance.ykaccount.ykpayutils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valrolio.simplefinance.ykmain.adapter.YKFragmentAdapter;

import java.util.List;

/**
 * 交易记录的页面: one pager page for each fragment in the list, in its order.
 */
public class TradeRecordPageAdapter extends YKFragmentAdapter {

    public TradeRecordPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // toArray builds a new array, so later changes to the list do not change the pages.
        super(fm, fragments.toArray(new Fragment[0]));
    }
}
