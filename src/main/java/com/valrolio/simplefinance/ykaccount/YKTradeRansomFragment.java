/*
 * The redemption tab of the trade record list: it fixes the shared list fragment's record type to
 * TRADE_RANSOM and supplies its own refresh listener.
 */
package com.valrolio.simplefinance.ykaccount;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;

/**
 * 交易记录: 赎回
 */
public class YKTradeRansomFragment extends YKTradeRecordFragment {

    /**
     * Public and argument-free so the framework can re-create the fragment.
     */
    public YKTradeRansomFragment() {
        super(YKEnumType.TradeRecordStstus.TRADE_RANSOM);
    }

    @Override
    PullToRefreshBase.OnRefreshListener<ListView> createRefreshListener() {
        return new YKTradeRansomFragmentRefreshListener(this);
    }
}
