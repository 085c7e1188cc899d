package com.valrolio.simplefinance.ykaccount;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;

/**
 * 交易记录: 提现
 */
public class YKTradeWithDrawFragment extends YKTradeRecordFragment {

    public YKTradeWithDrawFragment() {
        super(YKEnumType.TradeRecordStstus.TRADE_WITHDRAW);
    }

    @Override
    PullToRefreshBase.OnRefreshListener<ListView> createRefreshListener() {
        return new YKTradeWithDrawFragmentRefreshListener(this);
    }
}
