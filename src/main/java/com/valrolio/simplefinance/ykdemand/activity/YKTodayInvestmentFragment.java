/*
 * Shows today's investment records in a pull-to-refresh list that can be pulled from either end.
 * Pulling from the top reloads the first page; pulling from the bottom asks for the page after the
 * last record held. Every request is built in initData and queued on YKNetInterface with this
 * fragment as the listener. onResponse decodes and parses the reply, then hands the records to
 * handleData, which edits the list the adapter draws from. LIST_VIEW_ACTION is shared state:
 * onRefresh sets it before each request, and handleData reads it to choose between replacing and
 * appending.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykmain.adapter.YKTodayInvestmentAdapter;
import com.valrolio.simplefinance.ykmain.model.YKLoadLoadTodayInvestmentBuilder;
import com.valrolio.simplefinance.ykmain.model.YKLoadTodayInvestmentParser;
import com.valrolio.simplefinance.ykmain.model.YKTodayInvestment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日投资界面
 */
public class YKTodayInvestmentFragment extends Fragment implements PullToRefreshBase.OnRefreshListener, YKConnectionItemListener {
    private static final String TAG = YKTodayInvestmentFragment.class.getSimpleName();
    /**
     * Created once on first use; its post data is rebuilt on every request.
     */
    private YKLoadLoadTodayInvestmentBuilder builder;
    private PullToRefreshListView todayInvestmentLv;
    private LinearLayout footerView;

    /**
     * This list is the adapter's backing list, so it is edited in place and never reassigned.
     */
    private List<YKTodayInvestment> todayInvestments = new ArrayList<>();
    private YKTodayInvestmentAdapter adapter;
    // 1: pull refresh, 2: pull load more, 3: initial load
    private int LIST_VIEW_ACTION = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yk_today_investment_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        todayInvestmentLv = (PullToRefreshListView) getView().findViewById(R.id.lv_today_investment);
        // BOTH enables pulling from both ends; onRefresh tells the two apart by the current mode.
        todayInvestmentLv.setMode(PullToRefreshBase.Mode.BOTH);
        todayInvestmentLv.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.app_listview_no_data_view, null));
        // Inflated once and reused; it is attached only after a short load-more page.
        footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.app_list_no_more_data, null);
        adapter = new YKTodayInvestmentAdapter(getActivity(), todayInvestments);
        todayInvestmentLv.setAdapter(adapter);
        todayInvestmentLv.setOnRefreshListener(this);
        // The first request uses action 3, which makes handleData clear the list before filling
        // it.
        initData(LIST_VIEW_ACTION);
    }

    private void initData(int action) {
        if (builder == null) {
            builder = new YKLoadLoadTodayInvestmentBuilder();
        }
        // Load more continues after the id of the last record shown
        int startIndex = -1;
        // Refresh, initial load and load more on an empty list all send -1.
        if (action == 2 && todayInvestments.size() > 0) {
            startIndex = todayInvestments.get(todayInvestments.size() - 1).getStartIndex();
        }
        // Asks for 20 records, the same size handleData compares against to detect the last page.
        builder.buildPostData(startIndex, 20, YKWindowUtils.getStatisticsInfo());
        YKConnectionItem item = new YKConnectionItem();
        item.setConnectionType(YKConnectionType.YKLoadTodayInvestment);
        item.setConnectionItemInfomation(builder.getRequestURL(), builder.getPostData(), this);
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Removing the footer first keeps it from being added twice when a later short page
        // arrives.
        todayInvestmentLv.getRefreshableView().removeFooterView(footerView);
        // Any other mode leaves the previous action in place.
        if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
            LIST_VIEW_ACTION = 1;
        } else if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
            LIST_VIEW_ACTION = 2;
        }
        initData(LIST_VIEW_ACTION);
    }

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        if (todayInvestmentLv != null) {
            // The refresh animation is stopped whether the reply succeeded or failed.
            todayInvestmentLv.onRefreshComplete();
        }
        if (networkError != null) {
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
        } else {
            try {
                // An unknown encoding name is only logged, and the list stays as it was.
                String jsonString = new String(connectionItem.getResponseData(), connectionItem.getContentEncode());
                YKLoadTodayInvestmentParser parser = new YKLoadTodayInvestmentParser();
                parser.parseJsonData(jsonString);
                if (parser.getIsSuccess()) {
                    handleData(parser.getTodayInvestments());
                } else {
                    // A server-reported failure is toasted and leaves the current list untouched.
                    YKUiHelper.ToastServerErrorMessage(parser.getError(), parser.getMessage());
                }
            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG, e.toString());
            }
        }
    }

    /**
     * Refresh and initial load replace the list; load more appends, and a short page shows the
     * "no more data" footer.
     */
    private void handleData(List<YKTodayInvestment> todayInvestments) {
        if (LIST_VIEW_ACTION != 2) {
            this.todayInvestments.clear();
        }
        this.todayInvestments.addAll(todayInvestments);
        adapter.notifyDataSetChanged();
        // Example: a load more that returns 12 records (fewer than 20) appends them and shows the
        // footer. A full page of 20 shows no footer, so the next pull may return 0 records and add
        // it then.
        if (LIST_VIEW_ACTION == 2 && todayInvestments.size() < 20) {
            todayInvestmentLv.getRefreshableView().addFooterView(footerView);
        }
    }
}
