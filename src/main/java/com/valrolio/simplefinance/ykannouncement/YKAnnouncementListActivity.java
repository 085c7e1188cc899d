/*
 * Shows the announcement list in a pull-to-refresh list and marks the announcements the user has
 * opened. On creation it posts an EventBus message for the home announcement icon and loads read
 * ids from the database on a worker thread. It then requests a first page of up to 20 items.
 * Pulling down or up sets the shared LIST_VIEW_ACTION and sends another request. The network layer
 * answers through onResponse, which parses the reply and passes the items to handleData, where
 * that same field decides whether the list is replaced or extended. Clicking an item opens its URL
 * in a web view page and records it as read.
 */
package com.valrolio.simplefinance.ykannouncement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykannouncement.adapter.YKAnnouncementListAdapter;
import com.valrolio.simplefinance.ykannouncement.model.YKAnnouncement;
import com.valrolio.simplefinance.ykannouncement.model.YKLoadAnnouncementsBuilder;
import com.valrolio.simplefinance.ykannouncement.model.YKLoadAnnouncementsParser;
import com.valrolio.simplefinance.ykbaselib.ykcache.YKCacheMgr;
import com.valrolio.simplefinance.ykbaselib.ykdatabase.YKAnnouncementDb;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表页面
 */
public class YKAnnouncementListActivity extends YKBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        YKConnectionItemListener {

    private static final String TAG = YKAnnouncementListActivity.class.getSimpleName();

    private Button mBackBt;
    private PullToRefreshListView announcementLv;
    /**
     * Handed to the adapter by reference; handleData changes it in place and then notifies the
     * adapter, so replacing this object would leave the adapter showing the old list.
     */
    private List<YKAnnouncement> announcements = new ArrayList<YKAnnouncement>();
    private YKAnnouncementListAdapter adapter;
    /**
     * No-more-data footer: handleData adds it when a page has fewer than 20 items, and onRefresh
     * removes it before each new request.
     */
    private LinearLayout footerView;

    // 列表操作(1下拉刷新 2上拉加载更多 3自动刷新)
    private int LIST_VIEW_ACTION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_announcement_list);
        initPageView();
        initListener();
        handleRefreshHomeAnnouncementMessage(); // 处理刷新首页公告小图标事件
        initReadIds();// 从Db获取消息的已读id列表，设置给adapter
        announcementDataNetRequest(LIST_VIEW_ACTION); // 请求网络获取数据
    }

    // 初始化页面
    private void initPageView() {
        // 设置标题
        TextView titleTv = (TextView) findViewById(R.id.tv_title_prompt);
        titleTv.setText(R.string.announcement);

        mBackBt = (Button) findViewById(R.id.bt_left_btn);

        announcementLv = (PullToRefreshListView) findViewById(R.id.lv_announcement_list);
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_list_no_more_data, null);
        // BOTH enables pull-down refresh and pull-up load-more, until a short page switches the
        // list to pull-from-start only.
        announcementLv.setMode(PullToRefreshBase.Mode.BOTH);
        announcementLv.setEmptyView(
                LayoutInflater.from(this).inflate(R.layout.app_listview_no_data_view, null));

        adapter = new YKAnnouncementListAdapter(this, announcements);
        announcementLv.setAdapter(adapter);
    }

    // 添加监听器
    private void initListener() {
        mBackBt.setOnClickListener(onClickListener);
        announcementLv.setOnRefreshListener(this);
        announcementLv.setOnItemClickListener(onItemClickListener);
        footerView.setOnClickListener(null);

    }

    // 按钮监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.bt_left_btn:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    // 处理刷新首页的公告提示小图标消息事件
    private void handleRefreshHomeAnnouncementMessage() {
        // 利用EventBus发送消息给首页，取消首页公告提示小图标
        EventMessage msg = new EventMessage(YKEnumType.MessageType.HOME_ANNOUNCEMENT_ICON.value, "0");
        EventBus.getDefault().post(msg);
    }

    // 从Db获取消息的已读id列表，设置给adapter
    private void initReadIds() {
        // The message is obtained here on the calling thread and filled in later on the worker
        // thread.
        final Message msg = Message.obtain();

        // A Handler built without a Looper argument binds to the calling thread's looper, which is
        // the main thread when called from onCreate. So setReadedIds runs on the UI thread, while
        // the database read stays off it.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    List<String> ids = (List<String>) msg.obj;
                    adapter.setReadedIds(ids);
                }
            }
        };

        new Thread() {

            @Override
            public void run() {

                // The database read runs on this background thread so it does not hold up
                // onCreate.
                List<String> returnIds = YKAnnouncementDb.getInstance().getReadedAnnouncementIds();

                msg.what = 1;
                msg.obj = returnIds;
                handler.sendMessage(msg);
            }
        }.start();
    }

    // 公告列表数据网络请求(参数 1下拉刷新 2上拉加载更多 3自动刷新)
    private void announcementDataNetRequest(final int action) {
        // -1 is sent for pull-down and automatic loads. Only load-more sends the id of the last
        // shown announcement instead, and it falls back to -1 when the list is empty. Example:
        // with 20 items shown, the id of item 20 is sent.
        String id = String.valueOf(-1);

        switch (action) {
            case 1:
                id = String.valueOf(-1);
                break;
            case 2:
                if (null != announcements && announcements.size() > 0) {
                    // 传最后一条的id
                    id = announcements.get(announcements.size() - 1).getAnnouncementId();
                } else {
                    id = String.valueOf(-1);
                }
                break;
            case 3:
                id = String.valueOf(-1);
                break;
            default:
                break;
        }

        // The request builder comes from a shared cache looked up by identifier and class. If the
        // cache yields no builder of that type, no request is sent and onResponse is not called
        // for this action.
        Object cachedBuilder = YKCacheMgr.sharedCacheMgr().objectFromCache("YKJsonBuilderCacheIdentifier",
                YKLoadAnnouncementsBuilder.class);
        if (cachedBuilder instanceof YKLoadAnnouncementsBuilder) {
            YKLoadAnnouncementsBuilder builder = (YKLoadAnnouncementsBuilder) cachedBuilder;
            // The page size of 20 here matches the threshold in handleData that decides whether
            // pull-up stays enabled.
            builder.buildPostData(id, 20, YKWindowUtils.getStatisticsInfo());
            builder.setConnectionType(405);
            YKConnectionItem item = new YKConnectionItem();
            item.setConnectionItemInfomation(builder.getRequestURL(), builder.getPostData(), this);
            // Passing this activity as the listener makes the network layer report back through
            // onResponse.
            YKNetInterface.getInstance().addConnectionItem(item);
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The footer is removed first so that handleData can add it again without stacking it, and
        // so a refresh that returns a full page leaves it off.
        announcementLv.getRefreshableView().removeFooterView(footerView);

        // The current mode tells which edge the user pulled; in any other mode the previous action
        // value is reused.
        if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
            // 刷新首页
            LIST_VIEW_ACTION = 1;
        } else if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
            LIST_VIEW_ACTION = 2;
        }

        // 公告列表数据网络请求
        announcementDataNetRequest(LIST_VIEW_ACTION);

    }

    @Override
    public void onResponse(YKNetworkError error, YKConnectionItem currentItem) {
        // 停止刷新状态
        if (null != announcementLv) {
            // The refresh state is ended before anything else, so the spinner stops on network
            // errors and failed parses as well.
            announcementLv.onRefreshComplete();
        }

        // 请求发生异常
        if (null != error) {
            YKUiHelper.ToastNetWorkErrorMessage(error);

        } else {
            try {
                // The response bytes are decoded with the encoding the connection reports. An
                // unknown encoding throws UnsupportedEncodingException, which is only logged, so
                // the list stays as it was.
                String jsonString = new String(currentItem.getResponseData(), currentItem.getContentEncode());
                Object cachedParser = YKCacheMgr.sharedCacheMgr().objectFromCache("YKJsonParserCacheIdentifier",
                        YKLoadAnnouncementsParser.class);

                if (cachedParser instanceof YKLoadAnnouncementsParser) {
                    YKLoadAnnouncementsParser parser = (YKLoadAnnouncementsParser) cachedParser;
                    // The parser is a cached, shared object, so its announcement list is cleared
                    // first; otherwise items from an earlier response would be passed to
                    // handleData again.
                    parser.getAnnouncements().clear();
                    parser.parseJsonData(jsonString);
                    if (parser.getIsSuccess()) {
                        handleData(parser.getAnnouncements());
                    } else {
                        YKUiHelper.ToastServerErrorMessage(parser.getError(), parser.getMessage());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG, e.toString());
            }
        }

    }

    /**
     * 处理dataList数据
     *
     * @param list 网络返回的数据
     */
    private void handleData(List<YKAnnouncement> list) {
        // A null list leaves both the items and the pull mode unchanged. Example: a reply of 7
        // items is below 20, so pull-up is turned off and the footer shows, while exactly 20 items
        // keeps both directions on.
        if (null != list && list.size() >= 0) {
            // 返回的数据量小于默认的每页数量，禁用上拉加载更多功能
            if (list.size() < 20) {
                // 禁用上拉加载更多功能
                announcementLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                announcementLv.getRefreshableView().addFooterView(footerView);
            } else {
                announcementLv.setMode(PullToRefreshBase.Mode.BOTH);
            }

            // LIST_VIEW_ACTION is read when the reply arrives, so it holds the latest pull gesture
            // at that moment.
            switch (LIST_VIEW_ACTION) {
                case 1:
                    // Pull-down replaces the whole list; because the list is cleared first,
                    // inserting at index 0 has the same effect as a plain append.
                    announcements.clear();
                    announcements.addAll(0, list);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Load-more appends the new page after the items already shown.
                    announcements.addAll(list);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    // The automatic first load also replaces the list, and it stores the first
                    // item's id as the newest announcement id; an empty reply stores nothing.
                    announcements.clear();
                    announcements.addAll(list);
                    adapter.notifyDataSetChanged();
                    if (!announcements.isEmpty()) {
                        YKPreferencesHelper.saveNewAnnouncementId(announcements.get(0).getAnnouncementId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // listview的item点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list view's own adapter is asked rather than the announcements list, because it
            // may wrap ours with header and footer views, and the click position counts those.
            YKAnnouncement ann = (YKAnnouncement) parent.getAdapter().getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", ann.getUrl());
            startActivity(YKShowWebViewActivity.class, bundle);
            // 储存此条已读公告的id
            YKAnnouncementDb.getInstance().saveReadedAnnouncementId(ann.getAnnouncementId());
            // adapter缓存的列表id添加一个
            adapter.getReadedIds().add(ann.getAnnouncementId());
            // The id is saved to the database for later visits and added to the adapter's cached
            // ids, so that the row redraws as read straight away.
            adapter.notifyDataSetChanged();
        }

    };

}
