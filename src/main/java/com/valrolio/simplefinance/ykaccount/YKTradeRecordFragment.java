/*
 * Base of the trade record tabs. Each subclass fixes a TradeRecordStstus, whose value is sent as
 * the record type, and supplies a pull-to-refresh listener built on the fragment. onCreateView
 * builds the list and asks for the first 10 records. refreshData posts a request through
 * YKNetInterface, and onResponse lets YKTradeRecordParser fill dataList, remembers the id of its
 * last record in lastId and redraws. The adapter is built on dataList itself, so changes to that
 * list appear after notifyDataSetChanged.
 */
package com.valrolio.simplefinance.ykaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.model.TradRecord;
import com.valrolio.simplefinance.ykaccount.model.YKTradeRecordBuilder;
import com.valrolio.simplefinance.ykaccount.ykpayutils.TradeRecordListAdapter;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykdemand.model.YKTradeRecordParser;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表: the records of one tab (dataType = its TradeRecordStstus value), 10 a page after
 * lastId. Its refresh listener drives the paging and the no-more footer.
 */
public abstract class YKTradeRecordFragment extends Fragment implements YKConnectionItemListener {

    private static final String TAG = YKTradeRecordFragment.class.getSimpleName();

    PullToRefreshListView mContentListView;
    /**
     * Filled in place by the parser in onResponse; it is also the list the adapter shows.
     */
    List<TradRecord> dataList = new ArrayList<TradRecord>();
    YKTradeRecordParser parser;
    View footerView;
    /**
     * Id of the last record now in dataList; stays "" until a response brings records.
     */
    String lastId = "";

    private final YKEnumType.TradeRecordStstus mDataType;
    private TradeRecordListAdapter mAdapter;

    /**
     * Package-private: only the subclasses in this package call it, each with its tab's type.
     */
    YKTradeRecordFragment(YKEnumType.TradeRecordStstus dataType) {
        mDataType = dataType;
    }

    /**
     * Called once per onCreateView; each tab returns a listener built on this fragment.
     */
    abstract PullToRefreshBase.OnRefreshListener<ListView> createRefreshListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traderecord, container, false);
        mContentListView = (PullToRefreshListView) view.findViewById(R.id.traderecord_list);
        // BOTH lets the user pull at the top and at the bottom, and both gestures reach the
        // listener.
        mContentListView.setMode(PullToRefreshBase.Mode.BOTH);
        mContentListView.setEmptyView(inflater.inflate(R.layout.app_listview_no_data_view, null));
        mContentListView.setOnRefreshListener(createRefreshListener());
        mAdapter = new TradeRecordListAdapter(getActivity(), dataList);
        mContentListView.setAdapter(mAdapter);
        footerView = inflater.inflate(R.layout.app_list_no_more_data, null);
        // First page: no start id and a page size of 10.
        refreshData("", 10);
        return view;
    }

    /**
     * Sends one page request: startId is the record id to continue after ("" for the first page)
     * and count is the page size, sent with the tab's type value as text.
     */
    void refreshData(String startId, int count) {
        // The refresh listener may have cleared the list
        mAdapter.notifyDataSetChanged();
        YKTradeRecordBuilder builder = new YKTradeRecordBuilder();
        builder.buildPostData(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken(),
                String.valueOf(mDataType.value), startId, count, YKWindowUtils.getStatisticsInfo());
        // This fragment is the listener, so the reply arrives in onResponse.
        YKConnectionItem item = new YKConnectionItem(builder.getRequestURL(), builder.getPostData(), this);
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    @Override
    public void onResponse(YKNetworkError error, YKConnectionItem connectionItem) {
        // Ends the pull animation before any early return, so it also stops on network errors.
        mContentListView.onRefreshComplete();
        if (error != null) {
            YKUiHelper.ToastNetWorkErrorMessage(error);
            return;
        }
        try {
            String jsonString = new String(connectionItem.getResponseData(), connectionItem.getContentEncode());
            // A new parser for each reply, always working on the same dataList.
            parser = new YKTradeRecordParser(dataList);
            parser.parseJsonData(jsonString);
            if (!parser.getIsSuccess()) {
                YKUiHelper.ToastServerErrorMessage(parser.getError(), parser.getMessage());
            }
        } catch (UnsupportedEncodingException e) {
            YKLogUtil.e(TAG, e.toString());
        }
        // With records, e.g. 20 in the list, lastId becomes the id of the 20th; an empty list
        // leaves lastId unchanged.
        if (!dataList.isEmpty()) {
            lastId = dataList.get(dataList.size() - 1).getmId();
        }
        // Runs even after a server failure or an encoding error, so the list shows whatever
        // dataList now holds.
        mAdapter.notifyDataSetChanged();
    }
}
