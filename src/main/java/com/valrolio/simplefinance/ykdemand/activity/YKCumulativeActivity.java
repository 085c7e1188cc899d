/*
 * Shows a pull-to-refresh list of cumulative records under a header that shows an accumulated
 * turnover total, and each response fills both. onCreate builds the views and sends the first
 * request. onRefresh records in LIST_VIEW_ACTION whether the user pulled from the top or the
 * bottom, then sends a new request. onResponse parses the reply, writes the total into the header
 * and passes the rows to handleData, which reads that same field to decide whether to replace the
 * list or append to it. Pages hold 20 rows, and a load-more request starts from the start index of
 * the last row already shown.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykmain.adapter.YKCumulativeAdapter;
import com.valrolio.simplefinance.ykmain.model.YKCumulativate;
import com.valrolio.simplefinance.ykmain.model.YKLoadTurnOverBuilder;
import com.valrolio.simplefinance.ykmain.model.YKLoadTurnOverParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 累计功能界面
 */
public class YKCumulativeActivity extends YKBaseActivity implements YKConnectionItemListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Lives inside headView, not the activity layout, so it is looked up on the inflated header;
     * onResponse sets the formatted total plus unit here.
     */
    private TextView accumulatedTurnOverTv;

    private final String TAG=YKCumulativeActivity.class.getSimpleName();

    private View headView;
    private PullToRefreshListView cumulativeLv;
    /**
     * handleData clears and refills this same list and then notifies mAdapter, which was
     * constructed with it in initViews.
     */
    private List<YKCumulativate> cumulativates;
    private YKCumulativeAdapter mAdapter;
    private Button backBt;
    // 1: pull refresh, 2: pull load more, 3: initial load
    private int LIST_VIEW_ACTION=3;
    /**
     * Inflated once and reused; it is added under the list only after a load-more page comes back
     * short, and onRefresh removes it before every new request.
     */
    private LinearLayout footerView;
    /**
     * Created on first use in initData and reused for every later request; each call rebuilds its
     * post data before the URL and body are read.
     */
    private YKLoadTurnOverBuilder builder;
    private YKConnectionItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_cumulative);
        initViews();
        initListener();
        // LIST_VIEW_ACTION is still 3 here, so the first request asks for the first page and
        // handleData replaces the empty list.
        initData(LIST_VIEW_ACTION);
    }

    private void initViews() {
        TextView titleTv=(TextView)findViewById(R.id.tv_title_prompt);
        titleTv.setText(R.string.cumulative);
        backBt=(Button)findViewById(R.id.bt_left_btn);
        headView= LayoutInflater.from(this).inflate(R.layout.yk_cumulative_head_view,null);
        footerView=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.app_list_no_more_data,null);
        accumulatedTurnOverTv=(TextView)headView.findViewById(R.id.tv_cumulative_head_text);
        cumulativeLv=(PullToRefreshListView)findViewById(R.id.lv_cumulative);
        // BOTH allows a pull from the top and a pull from the bottom; onRefresh tells them apart
        // by the current mode.
        cumulativeLv.setMode(PullToRefreshBase.Mode.BOTH);
        // The header is added before setAdapter, which older ListView versions require; otherwise
        // they reject headers added afterwards.
        cumulativeLv.getRefreshableView().addHeaderView(headView);
        cumulativeLv.setEmptyView(LayoutInflater.from(this).inflate(R.layout.app_listview_no_data_view,null));
        // A transparent selector removes the pressed highlight from rows.
        cumulativeLv.getRefreshableView().setSelector(new ColorDrawable(0));
        cumulativates=new ArrayList<>();
        mAdapter=new YKCumulativeAdapter(this,cumulativates);
        cumulativeLv.setAdapter(mAdapter);
    }

    private void initListener() {
        backBt.setOnClickListener(onClickListener);
        cumulativeLv.setOnRefreshListener(this);

    }

    /**
     * Builds and queues one page request. Actions 1 and 3 ask for the first page with start index
     * -1. Action 2 continues from the last loaded row, or from -1 when the list is empty. Any
     * other value also keeps -1.
     */
    private void initData(int action) {
        if(builder==null){
            builder=new YKLoadTurnOverBuilder();
        }
        if(item==null){
            item=new YKConnectionItem();
        }
        int startIndex=-1;
        switch (action){
            case 1:
            case 3:
                startIndex=-1;
                break;
            case 2:
                // Example: with 20 rows loaded, the request uses the getStartIndex value of row
                // 19, not the row count.
                startIndex=cumulativates.size()>0?cumulativates.get(cumulativates.size()-1).getStartIndex():-1;
                break;
        }
        // The page size 20 must match the short-page check in handleData, or the "no more data"
        // footer will appear at the wrong time.
        builder.buildPostData(startIndex,20,YKWindowUtils.getStatisticsInfo());
        builder.setConnectionType(YKConnectionType.YKloadAccumulatedTurnOver);
        // A fresh item is made for every request, with this activity as its listener, so each
        // reply comes back through onResponse.
        YKConnectionItem item=new YKConnectionItem();
        item.setConnectionItemInfomation(builder.getRequestURL(),builder.getPostData(),this);
        YKNetInterface.getInstance().addConnectionItem(item);

    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bt_left_btn:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        // Ends the pull animation first so it stops on network errors, server errors and success
        // alike.
        if(cumulativeLv!=null){
            cumulativeLv.onRefreshComplete();
        }
        if(networkError!=null){
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
        }else{
            try {
                // Decodes the body with the encoding the response reports; an unsupported encoding
                // only logs, leaving the header and list as they were.
                String jsonString=new String(connectionItem.getResponseData(),connectionItem.getContentEncode());
                YKLoadTurnOverParser parser=new YKLoadTurnOverParser();
                parser.parseJsonData(jsonString);
                if(parser.getIsSuccess()){
                    String money= YKStringUtils.formatStrMoney(parser.getAccumulatedTurnOver());
                    SpannableString msp1 = new SpannableString(money+getString(R.string.app_yuan));
                    // Enlarges only the number to 30dp; the unit text appended after it keeps the
                    // default size because the span ends at money.length().
                    msp1.setSpan(new AbsoluteSizeSpan(30, true), 0, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    accumulatedTurnOverTv.setText(msp1);
                    // The header total is updated before the rows, and only when the parser
                    // reports success.
                    handleData(parser.getCumulativates());
                }else{
                    YKUiHelper.ToastServerErrorMessage(parser.getError(),parser.getMessage());
                }
            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG,e.toString());
            }
        }
    }

    /**
     * Reads LIST_VIEW_ACTION when the response arrives, not when the request was sent, so a newer
     * pull started before this reply lands decides between replace and append.
     */
    private void handleData(List<YKCumulativate> cumulativates) {
        switch (LIST_VIEW_ACTION){
            case 1:
            case 3:
                this.cumulativates.clear();
                this.cumulativates.addAll(cumulativates);
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                this.cumulativates.addAll(cumulativates);
                mAdapter.notifyDataSetChanged();
                // Example: a load-more page of 7 rows gives 7 < 20, so the footer is shown; an
                // empty page also shows it, while a full page of 20 does not.
                if(cumulativates.size()< 20){
                    cumulativeLv.getRefreshableView().addFooterView(footerView);
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Clears any earlier end-of-data footer so that a refresh, or another attempt to load
        // more, starts without it.
        cumulativeLv.getRefreshableView().removeFooterView(footerView);
        // If the mode is neither value, LIST_VIEW_ACTION keeps its previous value and that action
        // is repeated.
        if (PullToRefreshBase.Mode.PULL_FROM_START==refreshView.getCurrentMode()) {
            LIST_VIEW_ACTION=1;
        }else if(PullToRefreshBase.Mode.PULL_FROM_END==refreshView.getCurrentMode()){

            LIST_VIEW_ACTION=2;
        }
        initData(LIST_VIEW_ACTION);
    }
}
