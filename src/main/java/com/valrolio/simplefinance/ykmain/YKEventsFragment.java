/*
 * Shows a pull-to-refresh list of events fetched from the network in pages of 20.
 * onActivityCreated builds the views, wires the listeners and issues the first request; onRefresh
 * issues later ones. onResponse parses each reply and hands the items to handleData. The shared
 * field LIST_VIEW_ACTION, set before each request, tells handleData whether to replace the list or
 * append to it. Tapping an item may clear event badges through EventBus and record the event in
 * preferences, then opens its web page or the login screen depending on its jump type and the
 * login state.
 */
package com.valrolio.simplefinance.ykmain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.yklogin.activity.YKLoginActivity;
import com.valrolio.simplefinance.ykmain.adapter.YKEventsAdapter;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.model.YKEvents;
import com.valrolio.simplefinance.ykmain.model.YKEventsParser;
import com.valrolio.simplefinance.ykmain.model.YKLoadEventsPageBuilder;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 活动页
 * @类名: YKEventsFragment.java
 */
public class YKEventsFragment extends Fragment implements PullToRefreshBase.OnRefreshListener, YKConnectionItemListener {

	private static final String TAG = YKEventsFragment.class.getSimpleName();

	private PullToRefreshListView rootView;

	private YKEventsAdapter adapter;

	private TextView titleTv;

	private YKLoadEventsPageBuilder builder;

	/**
	 * Holds the loaded events; handleData changes it in place, keeping the same object that
	 * initView handed to the adapter.
	 */
	private List<YKEvents> eventses = new ArrayList<>();

	// 1: 下拉刷新, 2: 加载更多, 3: 首次加载
	private int LIST_VIEW_ACTION = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yk_events_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This runs after onCreateView, so getView() returns the inflated layout; initView must
		// come before initListener, which uses rootView and adapter.
		initView(this.getView());
		initListener();
		initData(LIST_VIEW_ACTION);
	}

	private void initData(int type) {
		if (builder == null) {
			builder = new YKLoadEventsPageBuilder();
		}

		// Refresh (1) and first load (3) request from index -1, while load-more (2) starts at the
		// current count; for example, 40 loaded events give a startIndex of 40 with a page size of
		// 20.
		int startIndex = -1;
		switch (type) {
			case 1:
				startIndex = -1;
				break;
			case 2:
				startIndex = eventses.size();
				break;
			case 3:
				startIndex = -1;
				break;
		}
		builder.buildPostData(startIndex, 20, YKWindowUtils.getStatisticsInfo());
		builder.setConnectionType(YKConnectionType.YKConnectionTypeLoadEvents);
		YKConnectionItem connectionItem = new YKConnectionItem();
		// This fragment is registered as the listener, so the reply arrives in onResponse.
		connectionItem.setConnectionItemInfomation(builder.getRequestURL(), builder.getPostData(), this);
		YKNetInterface.getInstance().addConnectionItem(connectionItem);
	}

	private void initListener() {
		rootView.setOnRefreshListener(this);

		rootView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Called on every scroll callback, and turns the adapter's start-animation flag
				// on.
				adapter.setStartAnim(true);
			}

		});

		rootView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(getActivity(), "eventActiveBanner");
				YKEvents events = (YKEvents) parent.getAdapter().getItem(position);
				String currentEventID = YKPreferencesHelper.getCurrentEventId();
				String iconEventID = YKPreferencesHelper.getIconEventID();
				// The current event takes precedence over the icon event. A match posts both
				// badge-clearing messages and calls saveToUserList with 2 and then 0; the
				// icon-event match is checked only when this one fails.
				if (events.getEventId().equals(currentEventID)) {
					EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.CLEAR_EVENT_TAB.value));
					EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.CANCEL_POP_EVENT.value));
					YKPreferencesHelper.saveToEventList(events.getEventId());
					YKPreferencesHelper.saveToUserList(events.getEventId(), 2);
					YKPreferencesHelper.saveToUserList(events.getEventId(), 0);
				} else if (events.getEventId().equals(iconEventID)) {
					EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.CANCEL_ICON_EVENT.value));
					YKPreferencesHelper.saveToEventList(events.getEventId());
					YKPreferencesHelper.saveToUserList(events.getEventId(), 1);
				}
				int jumpType = events.getJumpGoal();
				// Jump types other than H5 and login open nothing after the bookkeeping above.
				if (YKEnumType.JumpGoal.JUMP_H5.value == jumpType) {
					Intent intent = new Intent(getActivity(), YKShowWebViewActivity.class);
					intent.putExtra("webUrl", events.getLinkUrl());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if (YKEnumType.JumpGoal.JUMP_LOGIN.value == jumpType) {
					if (YKPreferencesHelper.isLogin()) {
						Intent intent = new Intent(getActivity(), YKShowWebViewActivity.class);
						// User parameters are appended to the link only for logged-in users;
						// without a login, the login screen opens instead and the link is not
						// visited.
						String webUrl = events.getLinkUrl()
								+ YKUiHelper.getUserParameters(events.getLinkUrl());
						intent.putExtra("webUrl", webUrl);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						Intent intent = new Intent(getActivity(), YKLoginActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});

	}

	private void initView(View view) {

		rootView = (PullToRefreshListView) view.findViewById(R.id.root_srfl);
		// Only pull-from-start is enabled, which onRefresh maps to action 1.
		rootView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		titleTv = (TextView) view.findViewById(R.id.tv_fragment_prompt);
		titleTv.setText(R.string.main_tab_events);

		rootView.setEmptyView(
				LayoutInflater.from(getActivity()).inflate(R.layout.app_listview_no_data_view, null));

		adapter = new YKEventsAdapter(getActivity(), eventses);
		rootView.setAdapter(adapter);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		// The chosen action stays in LIST_VIEW_ACTION until the next request, so handleData reads
		// it when the reply arrives.
		if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
			LIST_VIEW_ACTION = 1;
		} else if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
			LIST_VIEW_ACTION = 2;
		}
		initData(LIST_VIEW_ACTION);
	}

	@Override
	public void onResponse(YKNetworkError error, YKConnectionItem connectionItem) {
		if (rootView != null) {
			// The refresh indicator is ended first, whether the request failed or succeeded.
			rootView.onRefreshComplete();
		}
		if (error != null) {
			YKUiHelper.ToastNetWorkErrorMessage(error);
		} else {
			try {
				// The raw bytes are decoded with the charset the connection reports; an
				// unsupported charset is only logged, and the list stays unchanged.
				String responseString = new String(connectionItem.getResponseData(),
						connectionItem.getContentEncode());
				YKEventsParser parser = new YKEventsParser();
				parser.parseJsonData(responseString);
				if (parser.getIsSuccess()) {
					List<YKEvents> eventses = parser.getEventses();
					handleData(eventses);
				} else {
					YKUiHelper.ToastServerErrorMessage(parser.getError(), parser.getMessage());
				}
			} catch (UnsupportedEncodingException e) {
				YKLogUtil.e(TAG, e.toString());
			}
		}
	}

	private void handleData(List<YKEvents> eventses) {
		// Actions 1 and 3 replace the contents with the new page, while 2 appends it; for example,
		// 20 loaded items plus a 20-item load-more page give 40.
		switch (LIST_VIEW_ACTION) {
			case 1:
				this.eventses.clear();
				this.eventses.addAll(eventses);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				this.eventses.addAll(eventses);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				this.eventses.clear();
				this.eventses.addAll(eventses);
				adapter.notifyDataSetChanged();
				break;
		}
	}
}
