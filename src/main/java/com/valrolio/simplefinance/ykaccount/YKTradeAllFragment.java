/*
 * The all-records tab of the trade record list: it fixes the shared list fragment's record type to
 * TRADE_ALL and supplies its own refresh listener.
 */
package com.valrolio.simplefinance.ykaccount;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;

/**
 * 交易记录: 全部
 */
public class YKTradeAllFragment extends YKTradeRecordFragment {

    /**
     * Public and argument-free so the framework can re-create the fragment.
     */
    public YKTradeAllFragment() {
        super(YKEnumType.TradeRecordStstus.TRADE_ALL);
    }

    @Override
    PullToRefreshBase.OnRefreshListener<ListView> createRefreshListener() {
        return new YKTradeAllFragmentRefreshListener(this);
    }
}
