/*
 * Shows the investor leaderboard in a pull-to-refresh list. onActivityCreated finds the views and
 * sends the first request. onRefresh records the pull type in LIST_VIEW_ACTION and re-requests.
 * onResponse parses the reply and passes the rows to handleData, which replaces or appends
 * depending on that field. onDestroy removes the fragment from the shared network queue.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.valrolio.simplefinance.ykmain.adapter.YKLeaderBoardAdapter;
import com.valrolio.simplefinance.ykmain.model.YKLeaderBoard;
import com.valrolio.simplefinance.ykmain.model.YKLoadInvestorListBuilder;
import com.valrolio.simplefinance.ykmain.model.YKLoadInvestorListParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜界面
 */
public class YKLeaderBoardFragment extends Fragment implements PullToRefreshBase.OnRefreshListener, YKConnectionItemListener {
    private static final String TAG=YKLeaderBoardFragment.class.getSimpleName();
    private YKLoadInvestorListBuilder builder;
    private PullToRefreshListView leadBroadLv;

    /**
     * The adapter is built on this instance, and handleData clears or extends it in place.
     */
    private List<YKLeaderBoard> leaderBoards=new ArrayList<>();
    private YKLeaderBoardAdapter adapter;
    // 1: pull refresh, 2: pull load more, 3: initial load
    private int LIST_VIEW_ACTION=3;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.yk_leader_board_fragment,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        initView(getView());
        initListener();
        initData(LIST_VIEW_ACTION);
    }

    /**
     * Actions 1 and 3 ask for the first page with -1; action 2 continues from the number of rows
     * already held. Requests ask for 20 rows each.
     */
    private void initData(int action) {
        if(builder==null){
            builder=new YKLoadInvestorListBuilder();
        }
        int startIndex=-1;
        switch (action){
            case 1:
            case 3:
                startIndex=-1;
                break;
            case 2:
                // Example: with 40 rows loaded, the next request starts at 40, the plain row count
                // rather than a value read from the last row.
                startIndex=leaderBoards.size();
                break;
        }
        builder.buildPostData(startIndex,20, YKWindowUtils.getStatisticsInfo());
        builder.setConnectionType(YKConnectionType.YKLoadInvestorList);
        YKConnectionItem item=new YKConnectionItem();
        item.setConnectionItemInfomation(builder.getRequestURL(), builder.getPostData(), this);
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    private void initListener() {
        leadBroadLv.setOnRefreshListener(this);
    }

    private void initView(View view) {
        leadBroadLv=(PullToRefreshListView)view.findViewById(R.id.lv_leader_board);
        // With only PULL_FROM_START enabled, a pull can only come from the top, so onRefresh sets
        // LIST_VIEW_ACTION to 1.
        leadBroadLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        leadBroadLv.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.app_listview_no_data_view,null));

        adapter=new YKLeaderBoardAdapter(getActivity(),leaderBoards);
        leadBroadLv.setAdapter(adapter);

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (PullToRefreshBase.Mode.PULL_FROM_START==refreshView.getCurrentMode()) {
            LIST_VIEW_ACTION=1;
        }else if(PullToRefreshBase.Mode.PULL_FROM_END==refreshView.getCurrentMode()){

            LIST_VIEW_ACTION=2;
        }
        initData(LIST_VIEW_ACTION);
    }

    @Override
    public void onDestroy() {
        // A request still in flight no longer calls back into this fragment.
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        // Ends the pull animation before any error handling so it stops in every case.
        if(leadBroadLv!=null){
            leadBroadLv.onRefreshComplete();
        }

        if(networkError!=null){
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
        }else{
            try {
                // Decodes the body with the encoding the response reports; an unsupported encoding
                // is only logged and the list stays as it was.
                String jsonString=new String(connectionItem.getResponseData(),connectionItem.getContentEncode());
                YKLoadInvestorListParser parser=new YKLoadInvestorListParser();
                parser.parseJsonData(jsonString);
                if(parser.getIsSuccess()){
                    // Rows reach the list only when the parser reports success; a server error
                    // shows a toast instead.
                    handleData(parser.getLeaderBoards());
                }else{
                    YKUiHelper.ToastServerErrorMessage(parser.getError(),parser.getMessage());
                }
            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG,e.toString());
            }
        }
    }

    /**
     * Reads LIST_VIEW_ACTION at response time: 1 and 3 replace the rows, 2 appends them, and no
     * end-of-data footer is used here.
     */
    private void handleData(List<YKLeaderBoard> leaderBoards) {
        switch (LIST_VIEW_ACTION){
            case 1:
            case 3:
                    this.leaderBoards.clear();
                    this.leaderBoards.addAll(leaderBoards);

                    adapter.notifyDataSetChanged();
                break;
            case 2:
                this.leaderBoards.addAll(leaderBoards);
                adapter.notifyDataSetChanged();
                break;
        }

    }
}
