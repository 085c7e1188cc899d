/*
 * Renders the home tab of a finance app in one of two layouts: an account summary for a logged-in
 * user, or a promo banner carousel with three guarantee tiles for everyone else. onResume picks
 * the layout from the stored login state, then initData queues a home-data request and, when
 * logged in, an event-icon request, with this fragment as the listener of both. onResponse tells
 * the two replies apart by the icon request's context object. A home reply is parsed into
 * mHomeData and drawn by showWholeView. An icon reply sets mEventId, mIconUrl, mWebUrl and
 * mIconOn, which drive a floating, draggable icon that can be tapped or dismissed. Placeholder
 * data is drawn in initView before any reply arrives, and EventBus messages can dismiss the icon
 * or force a reload.
 */
package com.valrolio.simplefinance.ykmain;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykdemand.activity.YKDemandDetailActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnOutActivity;
import com.valrolio.simplefinance.yklogin.activity.YKLoginActivity;
import com.valrolio.simplefinance.yklogin.model.EarningsInfo;
import com.valrolio.simplefinance.yklogin.model.ProjectInfo;
import com.valrolio.simplefinance.ykmain.adapter.YKBannerAdapter;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.model.YKExperienceGoldInso;
import com.valrolio.simplefinance.ykmain.model.YKGuarante;
import com.valrolio.simplefinance.ykmain.model.YKHomeData;
import com.valrolio.simplefinance.ykmain.model.YKLoadEventIconBuilder;
import com.valrolio.simplefinance.ykmain.model.YKLoadEventIconParser;
import com.valrolio.simplefinance.ykmain.model.YKLoadHomePageBuilder;
import com.valrolio.simplefinance.ykmain.widget.YKAutoScrollViewPager;
import com.valrolio.simplefinance.ykmain.widget.YKWaveRipView;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YKHomeFragment extends Fragment implements
		YKConnectionItemListener {

	/**
	 * Tag for the log lines written when decoding a reply or rendering one block of the account
	 * summary fails.
	 */
	private static final String TAG = YKHomeFragment.class.getSimpleName();

	/**
	 * Fade-in and fade-out lengths of the floating icon in milliseconds, passed to
	 * AlphaAnimation.setDuration.
	 */
	private static final int ANIMATON_APP_DURATION = 1000;
	private static final int ANIMATON_DIS_DURATION = 300;

	/**
	 * Pull-to-refresh container: pulling calls initData, and onResponse ends the refresh spinner.
	 */
	private PullToRefreshScrollView mPullRootLayout;
	private Button mDetailsBtn;
	private TextView mTotalMoneyTv;
	private TextView mYesterdayEarningsTv;
	private TextView mTotalEarningTv;
	private TextView mTransferOutDescriptionTv;
	private Button mRedemptionBt;
	private Button mGoToBuyBt;
	/**
	 * Floating event icon. showIcon shows and hides it, initIcon loads its image and touch
	 * handling, and moveViewWithFinger places it.
	 */
	private ImageView mMobileView;

	private RelativeLayout mBannerLayout;
	private RelativeLayout mContentLay;
	private LinearLayout mBottomContantLay;
	private LinearLayout mBottomLoginButtons;
	/**
	 * Views of the logged-out layout; showWholeView fills the three tiles from guarantees 0, 1 and
	 * 2 in that order.
	 */
	private LinearLayout mAnonLayout;
	private ImageView mAnonEarningsIv;
	private TextView mAnonEarningsTv;
	private ImageView mAnonArrivingTimeIv;
	private TextView mAnonArrivingTimeTv;
	private ImageView mAnonUnderwritingIv;
	private TextView mAnonUnderwritingTextTv;
	private TextView mAnonUnderwritingTv;
	/**
	 * Promo sentence of the logged-out layout, built from the register count and total income.
	 */
	private TextView mResultTv;
	private TextView mHistoricalPaymentRateTv;
	private TextView mArrivalTimeTv;
	private TextView mHistoricalPaymentRateTextTv;
	private TextView mArrivalTimeTextTv;

	/**
	 * Number-and-unit texts of the first and second logged-out tiles.
	 */
	private TextView mCurrentEarningsTv;
	private TextView mAnonArrinvingTimeTv_more;

	private TextView mGuaranteeInfoTv;
	/**
	 * Circle showing the sold share of the current project as a fraction between 0 and 1.
	 */
	private YKWaveRipView mCurrentTreasureRv;
	private LinearLayout mMessageLl;
	private TextView mExperienceGoldInsoTv;
	private ImageView mExperienceGoldInsoIv;

	/**
	 * Filled from a successful icon reply. mEventId is the key that dismissals are recorded under,
	 * mIconUrl is the icon image, and mWebUrl is opened when the icon is tapped.
	 */
	private String mEventId;
	private String mIconUrl;
	private String mWebUrl;
	// Set by the icon reply: the event is inside its window, or its count is not 0.
	private boolean mIconOn = false;
	/**
	 * When mIconX is non-zero, an icon reply moves the icon to (mIconX, mIconY) instead of loading
	 * its image and fading it in.
	 */
	private int mIconX = 0;
	private int mIconY = 0;
	/**
	 * Receives every touch on the icon: a single tap opens the link, and a scroll drags the icon.
	 */
	private GestureDetector mGestureDetector;
	private YKAutoScrollViewPager mAutoPager = null;
	/**
	 * Holds one indicator dot per banner; mPoints keeps the same dots in banner order so a pager
	 * position maps to a dot.
	 */
	private ViewGroup mGroup = null;
	private List<ImageView> mPoints = new ArrayList<ImageView>();
	private YKBannerAdapter mMyAdapter = null;
	/**
	 * Last raw pager position from onPageSelected. It is not reduced modulo the banner count, so
	 * readers take it modulo the list size.
	 */
	private int mCurrentIndex = 0;

	/**
	 * Image options for the guarantee tiles. app_home_default is shown while loading, for an empty
	 * URI and on failure, images are cached on disk only, and RGB_565 uses two bytes per pixel.
	 */
	private DisplayImageOptions mOptions = null;
	/**
	 * Icon image options with disk caching and no placeholder, so the icon shows nothing until its
	 * image has loaded.
	 */
	private DisplayImageOptions mEventOptions = null;
	private ImageLoader mImageLoader = null;

	/**
	 * Most recent successfully parsed home reply, or the placeholder from initDefaultData. A
	 * failed reply leaves it unchanged.
	 */
	private YKHomeData mHomeData;

	/**
	 * The builder is also set as the item's context object, which is how onResponse recognises an
	 * icon reply.
	 */
	private YKLoadEventIconBuilder mYKloadEventIconBuilder;
	private YKConnectionItem mYKloadEventIconItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_ykhome, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers for EventBus delivery to onEvent; onDestroy removes the registration.
		EventBus.getDefault().register(this);
		// getView() returns the view inflated in onCreateView, and every field lookup depends on
		// it. initListener runs afterwards because it uses those fields.
		initView(getView());
		initListener();
	}

	private void initData() {
		// The home request carries the stored user id, token and device statistics. No context
		// object is set, so onResponse handles its reply in the home-data branch.
		YKLoadHomePageBuilder builder = new YKLoadHomePageBuilder();
		builder.buildPostData(YKPreferencesHelper.getLoginUserId(),
				YKPreferencesHelper.getLoginUserToken(),
				YKWindowUtils.getStatisticsInfo());
		builder.setConnectionType(YKConnectionType.YKConnectionTypeHomeData);
		YKConnectionItem item = new YKConnectionItem();
		item.setConnectionItemInfomation(builder.getRequestURL(),
				builder.getPostData(), this);
		YKNetInterface.getInstance().addConnectionItem(item);
		// The icon request is sent only while logged in. Called from onResume, from a pull refresh
		// and on a REFRESH_HOME_DATA message, so each of these also reloads the icon state.
		if (YKPreferencesHelper.isLogin()) {
			initIconData();
		}
	}

	private void showIcon(boolean show) {
		// The requested state is overridden to hidden when logged out, or when mEventId was
		// already stored with flag 1, which cancelDragEvent does on dismissal.
		if (YKPreferencesHelper.isLogin()) {
			if (YKPreferencesHelper.isExist(mEventId, 1)) {
				show = false;
			}
		} else {
			show = false;
		}
		// An animation runs only when the visibility actually changes, so the repeated calls from
		// move events do not restart the fade. A view that is INVISIBLE matches neither branch and
		// stays as it is.
		if (mMobileView.getVisibility() == View.GONE && show) {
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setDuration(ANIMATON_APP_DURATION);
			mMobileView.startAnimation(alpha);
			mMobileView.setVisibility(View.VISIBLE);
		} else if (mMobileView.getVisibility() == View.VISIBLE && !show) {
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(ANIMATON_DIS_DURATION);
			mMobileView.startAnimation(alpha);
			mMobileView.setVisibility(View.GONE);
		}
	}

	private void initIcon() {
		// An icon whose event was already dismissed gets neither its image nor a touch listener.
		if (!YKPreferencesHelper.isExist(mEventId, 1)) {
			mImageLoader.displayImage(mIconUrl, mMobileView, mEventOptions);
			mMobileView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// Returning true consumes the touch, so the icon keeps receiving the following
					// move and up events that the gesture detector needs to recognise a tap or a
					// scroll.
					mGestureDetector.onTouchEvent(motionEvent);
					return true;
				}

			});
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void moveViewWithFinger(View v, float rawX, float rawY) {
		// Centres the view on the raw screen point through all four margins. Example: screen
		// 1080x1920, icon 120x120, finger at (540, 960) gives left 480, right 1080-540-60=480, top
		// 900 and bottom 1920-960-60=900.
		int width = YKWindowUtils.getScreenWidth();
		int height = YKWindowUtils.getScreenHeight();
		// The cast holds because initView replaced the icon's params with
		// RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		lp.leftMargin = (int) rawX - mMobileView.getWidth() / 2;
		// View.getMinimumHeight exists only from API 16, so older devices use getHeight for the
		// top margin. The TargetApi annotation covers the newer call.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			lp.topMargin = (int) rawY - mMobileView.getHeight() / 2;
		}else{
			lp.topMargin = (int) rawY - mMobileView.getMinimumHeight() / 2;
		}
		lp.bottomMargin = height - (int) rawY - mMobileView.getHeight() / 2;
		lp.rightMargin = width - (int) rawX - mMobileView.getWidth() / 2;
		v.setLayoutParams(lp);
	}

	private void initView(View view) {
		// Options shared by the three guarantee tile images. A rounded displayer with radius 0
		// draws square corners.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.app_home_default)
				.showImageForEmptyUri(R.mipmap.app_home_default)
				.showImageOnFail(R.mipmap.app_home_default).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		mEventOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).build();

		mImageLoader = ImageLoader.getInstance();

		TextView promptTv = (TextView) view
				.findViewById(R.id.tv_fragment_prompt);
		promptTv.setText(R.string.main_title_home);
		mPullRootLayout = (PullToRefreshScrollView) view
				.findViewById(R.id.root_srfl);
		mDetailsBtn = (Button) view
				.findViewById(R.id.bt_main_not_Login_view_details);
		mBannerLayout = (RelativeLayout) view
				.findViewById(R.id.rl_home_banner_lay);

		mAnonLayout = (LinearLayout) view
				.findViewById(R.id.ll_main_not_login_middle_lay);
		mAnonEarningsIv = (ImageView) view
				.findViewById(R.id.iv_main_not_login_current_earnings);
		mAnonEarningsTv = (TextView) view
				.findViewById(R.id.tv_main_not_login_current_earnings_text);
		mCurrentEarningsTv = (TextView) view
				.findViewById(R.id.tv_main_not_login_current_earnings);
		mAnonArrivingTimeIv = (ImageView) view
				.findViewById(R.id.iv_main_not_login_arrival_time);
		mAnonArrivingTimeTv = (TextView) view
				.findViewById(R.id.tv_main_not_login_arrival_time_text);
		mAnonArrinvingTimeTv_more = (TextView) view
				.findViewById(R.id.tv_main_not_login_arrival_time);
		mAnonUnderwritingIv = (ImageView) view
				.findViewById(R.id.iv_main_not_login_underwriting);
		mAnonUnderwritingTextTv = (TextView) view
				.findViewById(R.id.tv_main_not_login_underwriting_text);
		mAnonUnderwritingTv = (TextView) view
				.findViewById(R.id.tv_main_not_login_underwriting);
		mResultTv = (TextView) view
				.findViewById(R.id.tv_main_not_login_result_prompt);

		mHistoricalPaymentRateTextTv = (TextView) view
				.findViewById(R.id.tv_main_login_historical_payment_rate);
		mArrivalTimeTextTv = (TextView) view
				.findViewById(R.id.tv_main_login_arrival_time);

		mContentLay = (RelativeLayout) view
				.findViewById(R.id.rl_home_login_content_lay);
		mBottomContantLay = (LinearLayout) view
				.findViewById(R.id.ll_main_login_middle_content_lay);
		mTotalMoneyTv = (TextView) view
				.findViewById(R.id.tv_account_balance_and_earning_total_money);
		mYesterdayEarningsTv = (TextView) view
				.findViewById(R.id.tv_account_balance_yesterday_earnings);
		mTotalEarningTv = (TextView) view
				.findViewById(R.id.tv_account_balance_and_earning_total_earning);
		mAutoPager = (YKAutoScrollViewPager) view.findViewById(R.id.auto_banner);
		mBottomLoginButtons = (LinearLayout) view
				.findViewById(R.id.ll_main_bottom_login_buttons);
		mGroup = (ViewGroup) view.findViewById(R.id.viewGroup);
		mHistoricalPaymentRateTv = (TextView) view
				.findViewById(R.id.tv_main_historical_payment_rate);
		mArrivalTimeTv = (TextView) view.findViewById(R.id.tv_main_arrival_time);
		mMessageLl = (LinearLayout) view.findViewById(R.id.lin_main_message);
		mGuaranteeInfoTv = (TextView) view
				.findViewById(R.id.tv_main_guarantee_info);
		mCurrentTreasureRv = (YKWaveRipView) view
				.findViewById(R.id.tv_current_treasure);
		mTransferOutDescriptionTv = (TextView) view
				.findViewById(R.id.tv_account_balance_and_earning_transfer_out_description);
		mRedemptionBt = (Button) view.findViewById(R.id.bt_main_redemption);
		mGoToBuyBt = (Button) view.findViewById(R.id.bt_main_go_to_buy);
		mExperienceGoldInsoTv = (TextView) view
				.findViewById(R.id.tv_main_experience_gold_inso);
		mExperienceGoldInsoIv = (ImageView) view
				.findViewById(R.id.iv_main_experience_gold_inso);

		mMobileView = (ImageView) view.findViewById(R.id.imageicon);
		// New RelativeLayout params copied from the layout's params and anchored bottom-right.
		// This is the icon's starting spot before any drag.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mMobileView.getLayoutParams());
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mMobileView.setLayoutParams(lp);

		// The banner and the logged-in header share one params object whose height is 348/640 of
		// the screen width; a 720 px wide screen gives 720*348/640 = 391 px after integer
		// division.
		int width = YKWindowUtils.getScreenWidth();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, width * 348 / 640);
		mBannerLayout.setLayoutParams(layoutParams);
		mContentLay.setLayoutParams(layoutParams);

		// The circle is a square one third of the screen width, centred in its FrameLayout; 720 px
		// wide gives 240x240.
		FrameLayout.LayoutParams cirParams = new FrameLayout.LayoutParams(
				width / 3, width / 3);
		cirParams.gravity = Gravity.CENTER;
		mCurrentTreasureRv.setLayoutParams(cirParams);

		// Draws placeholder values so the views hold text before the first reply arrives.
		initDefaultData();

	}

	private void initDefaultData() {
		// The placeholder mirrors the shape the renderer reads: zeroed earnings, three guarantees
		// (the logged-out tiles need at least three, the logged-in view reads indices 0 and 1),
		// and one banner.
		mHomeData = new YKHomeData();
		ProjectInfo projectInfo = new ProjectInfo();
		mHomeData.setProjectInfo(projectInfo);
		EarningsInfo earningsInfo = new EarningsInfo(0, 0, 0);
		mHomeData.setEarningsInfo(earningsInfo);
		List<YKGuarante> guaranteList = new ArrayList<YKGuarante>();
		guaranteList.add(new YKGuarante("--", "", "--", ""));
		guaranteList.add(new YKGuarante("--", "", "--", ""));
		guaranteList.add(new YKGuarante("--", "", "--", "--"));
		mHomeData.setGuaranteesList(guaranteList);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// With empty URLs the single banner yields one dot, and tapping it opens nothing because
		// the link resolves to an empty string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("imageUrl", "");
		map.put("linkUrl", "");
		list.add(map);
		mHomeData.setBanners(list);
		showWholeView(mHomeData);
	}

	private void initIconData() {
		// The builder and item stay in fields, and the item keeps the builder as its context
		// object for onResponse to match.
		mYKloadEventIconBuilder = new YKLoadEventIconBuilder();
		mYKloadEventIconItem = new YKConnectionItem();
		mYKloadEventIconBuilder.buildPostData(
				YKPreferencesHelper.getLoginUserId(),
				YKPreferencesHelper.getLoginUserToken(),
				YKWindowUtils.getStatisticsInfo());
		mYKloadEventIconItem.setConnectionItemInfomation(
				mYKloadEventIconBuilder.getRequestURL(),
				mYKloadEventIconBuilder.getPostData(), this);
		mYKloadEventIconItem.setContextObject(mYKloadEventIconBuilder);
		YKNetInterface.getInstance().addConnectionItem(mYKloadEventIconItem);

	}

	private void cancelDragEvent() {
		// Dismissal hides the icon and stores mEventId in the user list with flag 1, so showIcon
		// and initIcon skip this event from then on. It also stores the id in the event list and
		// posts CLEAR_EVENT_TAB to other subscribers.
		showIcon(false);
		YKPreferencesHelper.saveToUserList(mEventId, 1);
		YKPreferencesHelper.saveToEventList(mEventId);
		EventBus.getDefault().post(
				new EventMessage(YKEnumType.MessageType.CLEAR_EVENT_TAB.value));
	}

	private void initListener() {
		// Dragging the page hides the floating icon and lifting the finger brings it back while its
		// event is on. Every path returns false, so pull-to-refresh still receives the events.
		mPullRootLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() != R.id.imageicon) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						showIcon(false);
						break;
					case MotionEvent.ACTION_UP:
						showIcon(mIconOn);
						return false;
					default:
						return false;
					}
					// ACTION_DOWN breaks out of the switch as well, so the icon starts hiding as
					// soon as a finger touches the page, not only once it moves.
					showIcon(false);
				}
				return false;
			}
		});

		mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// Only a logged-in user is sent to the link, with the result of
						// getUserParameters appended to mWebUrl. In every case the tap then
						// dismisses the event.
						if (YKPreferencesHelper.isLogin()) {
							String url = YKUiHelper.getUserParameters(mWebUrl);
							startActivity(new Intent(getActivity(),
									YKShowWebViewActivity.class).putExtra(
									"webUrl", mWebUrl + url));
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
						cancelDragEvent();
						showIcon(false);
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// e2 is the latest move event, so the icon follows the finger's current
						// screen position.
						moveViewWithFinger(mMobileView, e2.getRawX(),
								e2.getRawY());
						return true;
					}

				});
		// Every clickable view shares one listener, which dispatches on the view id.
		mDetailsBtn.setOnClickListener(onClickListener);
		mTotalMoneyTv.setOnClickListener(onClickListener);
		mYesterdayEarningsTv.setOnClickListener(onClickListener);
		mTotalEarningTv.setOnClickListener(onClickListener);
		mTransferOutDescriptionTv.setOnClickListener(onClickListener);
		mRedemptionBt.setOnClickListener(onClickListener);
		mGoToBuyBt.setOnClickListener(onClickListener);
		mAnonLayout.setOnClickListener(onClickListener);
		mBottomContantLay.setOnClickListener(onClickListener);
		mMessageLl.setOnClickListener(onClickListener);
		mPullRootLayout
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The spinner started by this pull stops in onResponse when a reply or an
						// error comes back.
						initData();
					}
				});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views that open the same screen share a case: the logged-out details button and
			// middle layout, and the yesterday-earnings and total-earnings texts.
			switch (v.getId()) {
			case R.id.bt_main_go_to_buy:
				handleBuyJlcClick();
				break;
			case R.id.bt_main_not_Login_view_details:
			case R.id.ll_main_not_login_middle_lay:
				handleDetailEvent();
				break;

			case R.id.bt_main_redemption:
				handleRedemptionEvent();
				break;

			case R.id.tv_account_balance_and_earning_transfer_out_description:
				handleQAEvent();
				break;
			case R.id.ll_main_login_middle_content_lay:
				handleMainDetailEvent();
				break;
			case R.id.tv_account_balance_and_earning_total_money:
				handleOnWayMoneyEvent();
				break;
			case R.id.tv_account_balance_yesterday_earnings:
			case R.id.tv_account_balance_and_earning_total_earning:
				hanleTotalEarningEvent();
				break;
			case R.id.lin_main_message:
				handleExperienceGoldInsoBtEvent();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 马上购买
	 */
	private void handleBuyJlcClick() {
		// Logs the analytics event on every tap, but opens the detail page only when the current
		// project id is neither null nor empty.
		MobclickAgent.onEvent(getActivity(), "eventBuy");
		if (mHomeData != null) {
			if (!TextUtils.isEmpty(mHomeData.getProjectInfo().getProjectId())) {
				Intent turnIn = new Intent(getActivity(),
						YKDemandDetailActivity.class);
				turnIn.putExtra("projectId", mHomeData.getProjectInfo()
						.getProjectId());
				startActivity(turnIn);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * 转出
	 */
	private void handleRedemptionEvent() {
		// Same guard as the other handlers: without a project id the tap is counted but nothing
		// opens.
		MobclickAgent.onEvent(getActivity(), "eventRansom");
		if (mHomeData != null) {
			if (!TextUtils.isEmpty(mHomeData.getProjectInfo().getProjectId())) {
				Intent turnOut = new Intent(getActivity(),
						YKTurnOutActivity.class);
				turnOut.putExtra("projectId", mHomeData.getProjectInfo()
						.getProjectId());
				startActivity(turnOut);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * Q&A
	 */
	private void handleQAEvent() {
		// The project id only gates the tap. The page opened is the common-problem URL taken from
		// the earnings info.
		MobclickAgent.onEvent(getActivity(), "eventQuestion");
		if (mHomeData != null) {
			if (!TextUtils.isEmpty(mHomeData.getProjectInfo().getProjectId())) {
				Intent decryption = new Intent(getActivity(),
						YKShowWebViewActivity.class);
				decryption.putExtra("webUrl", mHomeData.getEarningsInfo()
						.getCommonProblemUrl());
				startActivity(decryption);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * 登陆后看详情
	 */
	private void handleMainDetailEvent() {
		// Opens the same detail screen as the buy button, under its own analytics event name.
		MobclickAgent.onEvent(getActivity(), "eventAfterLoginProjectDetail");
		if (mHomeData != null) {
			if (!TextUtils.isEmpty(mHomeData.getProjectInfo().getProjectId())) {
				Intent detailIntent = new Intent(getActivity(),
						YKDemandDetailActivity.class);
				detailIntent.putExtra("projectId", mHomeData.getProjectInfo()
						.getProjectId());
				startActivity(detailIntent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * 处理在途金额
	 */
	private void handleOnWayMoneyEvent() {
		// Opens the total-money URL from the earnings info in the web view screen.
		MobclickAgent.onEvent(getActivity(), "eventAmount");
		if (mHomeData != null) {
			if (!TextUtils.isEmpty(mHomeData.getProjectInfo().getProjectId())) {
				Intent totalMoney = new Intent(getActivity(),
						YKShowWebViewActivity.class);
				totalMoney.putExtra("webUrl", mHomeData.getEarningsInfo()
						.getTotalMoneyUrl());
				startActivity(totalMoney);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * 处理总收益
	 */
	private void hanleTotalEarningEvent() {
		// Shared by the yesterday-earnings and total-earnings texts; both open the earnings-list
		// URL.
		MobclickAgent.onEvent(getActivity(), "eventAccumulate");
		if (mHomeData != null) {
			if (!TextUtils.isEmpty(mHomeData.getProjectInfo().getProjectId())) {
				Intent earning = new Intent(getActivity(),
						YKShowWebViewActivity.class);
				earning.putExtra("webUrl", mHomeData.getEarningsInfo()
						.getEarningsListUrl());
				startActivity(earning);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * 未登陆看详情
	 */
	private void handleDetailEvent() {
		// Shared by the logged-out details button and the logged-out middle layout.
		MobclickAgent.onEvent(getActivity(), "eventProjectDetail");
		if (mHomeData != null) {
			if (!TextUtils.isEmpty(mHomeData.getProjectInfo().getProjectId())) {
				Intent current = new Intent(getActivity(),
						YKDemandDetailActivity.class);
				current.putExtra("projectId", mHomeData.getProjectInfo()
						.getProjectId());
				startActivity(current);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	private void handleExperienceGoldInsoBtEvent() {
		if (mHomeData != null) {
			String projectId = mHomeData.getProjectInfo().getProjectId();
			if (!TextUtils.isEmpty(projectId)) {
				YKExperienceGoldInso goldInso = mHomeData.getProjectInfo()
						.getGoldInso();
				// The two no-investment types open the project detail page, the two has-investment
				// types open the jump URL in a web view, and any other type, DEFAULT included,
				// does nothing. No analytics event is sent here.
				int type = goldInso.getType();
				if (YKEnumType.GoldInsoType.NO_INVESTMENT_NO_INVITE.value == type
						|| YKEnumType.GoldInsoType.HAS_INVITE_NO_INVESTMENT.value == type) {
					Intent detailIntent = new Intent(getActivity(),
							YKDemandDetailActivity.class);
					detailIntent.putExtra("projectId", mHomeData
							.getProjectInfo().getProjectId());
					startActivity(detailIntent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else if (YKEnumType.GoldInsoType.HAS_INVESTMENT_NO_INVITE.value == type
						|| YKEnumType.GoldInsoType.HAS_INVESTMENT_HAS_INVITE.value == type) {
					Intent earning = new Intent(getActivity(),
							YKShowWebViewActivity.class);
					earning.putExtra("webUrl", goldInso.getJumpInfo());
					startActivity(earning);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The layout is switched before the request is queued, so a login or logout since the last
		// visit shows the right views at once, still holding the previous data.
		showViewByLoginStatus();
		initData();
	}

	private void showViewByLoginStatus() {
		// 没有登陆
		if (!YKPreferencesHelper.isLogin()) {
			mBannerLayout.setVisibility(View.VISIBLE);
			mResultTv.setVisibility(View.VISIBLE);
			mAnonLayout.setVisibility(View.VISIBLE);
			mDetailsBtn.setVisibility(View.VISIBLE);
			mBottomLoginButtons.setVisibility(View.GONE);
			mContentLay.setVisibility(View.GONE);
			mBottomContantLay.setVisibility(View.GONE);
			mGuaranteeInfoTv.setVisibility(View.GONE);
		}
		// 登陆了
		else {
			mBannerLayout.setVisibility(View.GONE);
			mResultTv.setVisibility(View.GONE);
			mAnonLayout.setVisibility(View.GONE);
			mDetailsBtn.setVisibility(View.GONE);
			mContentLay.setVisibility(View.VISIBLE);
			mBottomContantLay.setVisibility(View.VISIBLE);
			mBottomLoginButtons.setVisibility(View.VISIBLE);
			mBottomLoginButtons.setVisibility(View.VISIBLE);
			mGuaranteeInfoTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResponse(YKNetworkError networkError,
			YKConnectionItem connectionItem) {
		// Either reply ends the refresh, so the first reply to arrive stops the spinner.
		if (mPullRootLayout != null) {
			mPullRootLayout.onRefreshComplete();
		}
		if (networkError != null) {
			YKUiHelper.ToastNetWorkErrorMessage(networkError);
		} else {
			try {
				// Response bytes are decoded with the encoding the connection reported. An
				// unsupported encoding is only logged, and nothing on screen changes.
				String jsonString = new String(
						connectionItem.getResponseData(),
						connectionItem.getContentEncode());
				if (connectionItem.getContextObject() instanceof YKLoadEventIconBuilder) {
					YKLoadEventIconParser eventIconParser = new YKLoadEventIconParser();
					eventIconParser.parseJsonData(jsonString);
					if (eventIconParser.getIsSuccess()) {
						// mEventId is taken even when it is empty, but only a non-empty id is
						// written to preferences.
						mEventId = eventIconParser.getEventId();
						if (!TextUtils.isEmpty(mEventId)) {
							YKPreferencesHelper.setIconEventID(mEventId);
						}
						long serverTime = eventIconParser.getServerTime();
						long startTime = eventIconParser.getStartTime();
						long endTime = eventIconParser.getEndTime();
						mIconUrl = eventIconParser.getIconUrl();
						mWebUrl = eventIconParser.getLinkUrl();
						// Reset before the checks so that a reply with times 0, or outside its
						// window, turns the icon off. The icon is then hidden by the next
						// showWholeView.
						mIconOn = false;
						// times 2 enables the icon only inside the event window, bounds included.
						// With start 100 and end 200, server time 150 turns it on and 250 leaves
						// it off. Any other non-zero value turns it on regardless of the window.
						if (eventIconParser.getTimes() == 2) {
							// 如果在活动时间内
							if (serverTime >= startTime
									&& serverTime <= endTime) {
								mIconOn = true;
								// 如果有坐标
								if (mIconX != 0) {
									moveViewWithFinger(mMobileView, mIconX,
											mIconY);
								}
								// 第一次出现
								else {
									initIcon();
									showIcon(true);
								}
							}
						}
						// 次数不为0
						else if (eventIconParser.getTimes() != 0) {
							mIconOn = true;
							// 如果有坐标
							if (mIconX != 0) {
								moveViewWithFinger(mMobileView, mIconX, mIconY);
							}
							// 第一次出现
							else {
								initIcon();
								showIcon(true);
							}
						}
					}
				} else {
					// The generic parser reads only the success flag and error fields. The page
					// data is parsed afresh into a new YKHomeData, so a failed reply keeps the
					// previous data on screen.
					YKJsonParser parser = new YKJsonParser();
					parser.parseJsonData(jsonString);
					if (parser.getIsSuccess()) {
						mHomeData = new YKHomeData();
						mHomeData.parseJsonData(jsonString);
						// 计算设备时间与服务器时间差
						long differenceTime = System.currentTimeMillis()
								- mHomeData.getServerTime() * 1000L;
						YKPreferencesHelper.setDifferenceTime(differenceTime);
						showWholeView(mHomeData);
					} else {
						// The server's error code and message are shown as a toast, and the screen
						// keeps what it already had.
						YKUiHelper.ToastServerErrorMessage(
								parser.getError(), parser.getMessage());
					}
				}
			} catch (UnsupportedEncodingException e) {
				YKLogUtil.e(TAG, e.toString());
			}
		}
	}

	private void showWholeView(YKHomeData homeData) {

		// Every render shows the icon while the last icon reply left the event on. showIcon still
		// hides it when logged out or when the event was dismissed.
		showIcon(mIconOn);

		ProjectInfo projectInfo = homeData.getProjectInfo();
		List<YKGuarante> guaranteList = homeData.getGuaranteesList();
		if (YKPreferencesHelper.isLogin()) {
			EarningsInfo info = homeData.getEarningsInfo();

			// formatMoney returns the amount as element 0 and its trailing part as element 1. Only
			// the amount gets the 44sp span.
			String[] earningArr = YKStringUtils.formatMoney(info.getYesterdayTotalEarnings());
			String earning = earningArr[0];
			String earningText = earningArr[0]+earningArr[1];
			SpannableString earningSpan = new SpannableString(earningText);
			earningSpan.setSpan(new AbsoluteSizeSpan(44, true), 0, earning.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mYesterdayEarningsTv.setText(earningSpan);
			mYesterdayEarningsTv.setMovementMethod(LinkMovementMethod
					.getInstance());

			// Each block of the summary has its own try, so an exception while building one is
			// logged and the blocks after it are still drawn.
			try {
				String totalMoneyPrompt = getString(R.string.main_online_money)
						+ "\n";
				String[] totalArr = YKStringUtils.formatMoney(info.getTotalMoney());
				String totleMoney = totalArr[0];
				String totleMoneyStr = totalMoneyPrompt+totleMoney+totalArr[1];
				SpannableString totalMoneySpan = new SpannableString(totleMoneyStr);
				totalMoneySpan.setSpan(new AbsoluteSizeSpan(14, true), 0,
						totalMoneyPrompt.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Span bounds are found with indexOf: the prompt line is 14sp, the amount is 22sp,
				// and the text from the trailing part to the end is 14sp.
				totalMoneySpan.setSpan(new AbsoluteSizeSpan(22, true),
						totleMoneyStr.indexOf(totleMoney),
						totleMoneyStr.indexOf(totalArr[1]),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalMoneySpan.setSpan(new AbsoluteSizeSpan(14, true),
						totleMoneyStr.indexOf(totalArr[1]),
						totleMoneyStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTotalMoneyTv.setText(totalMoneySpan);
				mTotalMoneyTv.setMovementMethod(LinkMovementMethod
						.getInstance());
			} catch (Exception e) {
				YKLogUtil.e(TAG, e.toString());
			}

			try {
				String totalEarningPrompt = getString(R.string.main_total_earnings)
						+ "\n";
				// Total earnings use formatStrMoney plus the yuan unit from resources, sized 14sp,
				// 22sp and 14sp like the total-money text.
				String totalEarning = YKStringUtils.formatStrMoney(info.getTotalEarnings());
				String totalEarningUnit = getString(R.string.app_yuan);
				String totalEarningStr =totalEarningPrompt+totalEarning+totalEarningUnit;
				SpannableString totalEarningSpan = new SpannableString(totalEarningStr);
				totalEarningSpan.setSpan(new AbsoluteSizeSpan(14, true), 0,
						totalEarningPrompt.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalEarningSpan.setSpan(new AbsoluteSizeSpan(22, true),
						totalEarningStr.indexOf(totalEarning),
						totalEarningStr.indexOf(totalEarning)
								+ totalEarning.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalEarningSpan.setSpan(new AbsoluteSizeSpan(14, true),
						totalEarningStr.indexOf(totalEarningUnit),
						totalEarningStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTotalEarningTv.setText(totalEarningSpan);
				mTotalEarningTv.setMovementMethod(LinkMovementMethod
						.getInstance());
			} catch (Exception e) {
				YKLogUtil.e(TAG, e.toString());
			}

			try {
				// Guarantee 0 supplies the historical payment rate and guarantee 1 the arrival
				// days. Each number gets a 32sp span followed by its unit text.
				String historicalPaymentRate = guaranteList.get(0)
						.getNumberValue();
				SpannableString rateSpan = new SpannableString(
						historicalPaymentRate
								+ guaranteList.get(0).getNumberText());
				rateSpan.setSpan(new AbsoluteSizeSpan(32, true), 0,
						historicalPaymentRate.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHistoricalPaymentRateTv.setText(rateSpan);
				mHistoricalPaymentRateTextTv.setText(projectInfo.getHistoryDesc());

				String day = guaranteList.get(1).getNumberValue();
				SpannableString daySpan = new SpannableString(day
						+ guaranteList.get(1).getNumberText());
				daySpan.setSpan(new AbsoluteSizeSpan(32, true), 0, day.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mArrivalTimeTv.setText(daySpan);
			} catch (Exception e) {
				YKLogUtil.e(TAG, e.toString());
			}
			mArrivalTimeTextTv.setText(projectInfo.getRedeemDesc());
			mGuaranteeInfoTv.setText(projectInfo.getGuaranteeInfo());
			
			YKExperienceGoldInso goldInso = projectInfo.getGoldInso();
			int type = goldInso.getType();
			// DEFAULT makes the row INVISIBLE, which keeps its space in the layout. Any other type
			// shows the tip text and starts the icon's frame animation; the cast requires the
			// icon's background to be an AnimationDrawable.
			if (YKEnumType.GoldInsoType.DEFAULT.value == type) {
				mMessageLl.setVisibility(View.INVISIBLE);
			} else {
				mMessageLl.setVisibility(View.VISIBLE);
				mExperienceGoldInsoTv.setVisibility(View.VISIBLE);
				mExperienceGoldInsoTv.setText(goldInso.getTripInfo());
				((AnimationDrawable) mExperienceGoldInsoIv.getBackground())
						.start();
			}

			double t = projectInfo.getTotalMoney();
			// Sold share is (total - available) / total. Values strictly between 0.9 and 1 are
			// shown as 0.9; total 1000 and available 50 give 0.95, shown as 0.9, while available 0
			// gives exactly 1 and stays 1.
			double percent = (t - projectInfo.getAvailableAmount()) / t;
			if (percent > 0.9 && percent < 1) {
				percent = 0.9;
			}
			mCurrentTreasureRv.setPercent(percent);
		} else {
			showBanner(homeData.getBanners());
			// The register count is formatted into a resource string, and that text together with
			// the amount is placed inside the promo sentence.
			String joinNum = getString(R.string.main_wei,
					homeData.getRegisterCount());
			String totalMoney = YKStringUtils.formatStrMoney(homeData.getTotalIncome())
					+ "元";
			String message = getString(R.string.main_not_login_prompt, joinNum,
					totalMoney);
			SpannableString style = new SpannableString(message);
			style.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.main_color)), message.indexOf(joinNum),
					message.indexOf(joinNum) + joinNum.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The colour span runs from the amount to the end of the sentence, while the size span
			// stops one character earlier, so the final character is coloured but keeps the base
			// size.
			style.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.main_color)), message.indexOf(totalMoney),
					message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(22, true),
					message.indexOf(totalMoney), message.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mResultTv.setText(style);

			// The tiles are filled only when at least three guarantees arrived; with fewer, they
			// keep whatever they showed before.
			if (guaranteList != null && guaranteList.size() >= 3) {
				mImageLoader.displayImage(guaranteList.get(0).getImageUrl(),
						mAnonEarningsIv, mOptions);
				mAnonEarningsTv.setText(guaranteList.get(0).getGuaranteeText());

				String earnings = guaranteList.get(0).getNumberValue();
				SpannableString earningsSpan = new SpannableString(earnings
						+ guaranteList.get(0).getNumberText());
				earningsSpan.setSpan(new AbsoluteSizeSpan(22, true), 0,
						earnings.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mCurrentEarningsTv.setText(earningsSpan);

				mImageLoader.displayImage(guaranteList.get(1).getImageUrl(),
						mAnonArrivingTimeIv, mOptions);
				mAnonArrivingTimeTv
						.setText(guaranteList.get(1).getGuaranteeText());

				String time = guaranteList.get(1).getNumberValue();
				SpannableString timeSpan = new SpannableString(time
						+ guaranteList.get(1).getNumberText());
				timeSpan.setSpan(new AbsoluteSizeSpan(22, true), 0, time.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mAnonArrinvingTimeTv_more.setText(timeSpan);

				mImageLoader.displayImage(guaranteList.get(2).getImageUrl(),
						mAnonUnderwritingIv, mOptions);
				mAnonUnderwritingTextTv.setText(guaranteList.get(2)
						.getGuaranteeText());

				// A number text of "--" is shown as a 22sp span, and any other number text is
				// shown plain.
				if ("--".equals(guaranteList.get(2).getNumberText())) {
					String underwriting = guaranteList.get(2).getNumberText();
					SpannableString underwritingSpan = new SpannableString(underwriting);
					underwritingSpan.setSpan(new AbsoluteSizeSpan(22, true), 0,
							underwriting.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mAnonUnderwritingTv.setText(underwritingSpan);
				} else {
					mAnonUnderwritingTv.setText(guaranteList.get(2)
							.getNumberText());
				}
			}
		}

	}

	public void onEvent(EventMessage event) {
		// CANCEL_ICON_EVENT dismisses the current event and REFRESH_HOME_DATA reloads both
		// requests. Other message types are ignored.
		int type = event.getType();
		if (YKEnumType.MessageType.CANCEL_ICON_EVENT.value == type) {
			cancelDragEvent();
		} else if (YKEnumType.MessageType.REFRESH_HOME_DATA.value == type) {
			initData();
		}
	}

	private void showBanner(List<Map<String, String>> list) {
		// An empty or null list stops auto-scrolling and leaves the existing dots and adapter in
		// place.
		if (list != null && list.size() > 0) {
			if (mGroup != null) {
				// Old dots are removed before new ones are built, so the dot count always equals
				// the banner count.
				mGroup.removeAllViews();
			}
			if (mPoints != null) {
				mPoints.clear();
			}
			for (int i = 0; i < list.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(30,
						30));
				// The dot of the last selected banner is highlighted, mapped from the raw pager
				// position; position 1502 with 3 banners highlights dot 2.
				if (i == mCurrentIndex % list.size()) {
					imageView
							.setBackgroundResource(R.mipmap.page_indicator_focused);
				} else {
					imageView
							.setBackgroundResource(R.mipmap.page_indicator_unfocused);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;

				mPoints.add(imageView);
				mGroup.addView(imageView, layoutParams);
			}

			mMyAdapter = new YKBannerAdapter(getActivity(), list);
			mAutoPager.setAdapter(mMyAdapter);
			// Start far into the pager's repeating range so the user can swipe either way at once,
			// on the banner of the highlighted dot: with 3 banners and dot 1 the start item is 1501.
			mAutoPager.setCurrentItem(list.size() * 500 + mCurrentIndex % list.size());
			// Cycle mode with cycling enabled lets the auto-scroll wrap from the last banner back
			// to the first. The interval is 4000 ms.
			mAutoPager.setSlideBorderMode(YKAutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
			mAutoPager.startAutoScroll();
			mAutoPager.setCycle(true);
			mAutoPager.setInterval(4000);
			if (mMyAdapter != null) {
				mMyAdapter
						.setOnBannerClickListener(new YKBannerAdapter.OnBannerClickListener() {
							@Override
							public void onBannerClick(View v,
									Map<String, String> banner) {
								MobclickAgent.onEvent(getActivity(),
										"eventBanner");
								if (banner != null) {
									// A missing linkUrl becomes an empty string, so the checks
									// below only have to test for emptiness.
									String url = "";
									if (banner.get("linkUrl") != null) {
										url = banner.get("linkUrl");
									}

									// A banner carrying an eventId has that id recorded in the
									// event list whether or not a page opens.
									if (banner.get("eventId") != null) {
										YKPreferencesHelper
												.saveToEventList(banner
														.get("eventId"));
									}
									if (banner.get("jumpGoal") != null) {
										// jumpGoal must be a decimal integer, because
										// Integer.parseInt throws on any other text.
										int type = Integer.parseInt(banner
												.get("jumpGoal"));
										// A login-type banner sends a logged-out user to the login
										// screen even when a URL is present; a logged-in user gets
										// the URL, if any.
										if (type == YKEnumType.JumpGoal.JUMP_LOGIN.value) {
											if (!YKPreferencesHelper.isLogin()) {
												Intent login = new Intent(
														getActivity(),
														YKLoginActivity.class);
												startActivity(login);
												getActivity()
														.overridePendingTransition(
																R.anim.push_left_in,
																R.anim.push_left_out);
											} else if (!TextUtils
													.isEmpty(url)) {
												Intent intent = new Intent(
														getActivity(),
														YKShowWebViewActivity.class);
												intent.putExtra("webUrl", url);
												startActivity(intent);
												getActivity()
														.overridePendingTransition(
																R.anim.push_left_in,
																R.anim.push_left_out);
											}
										} else if (!TextUtils.isEmpty(url)) {
											Intent intent = new Intent(
													getActivity(),
													YKShowWebViewActivity.class);
											intent.putExtra("webUrl", url);
											startActivity(intent);
											getActivity()
													.overridePendingTransition(
															R.anim.push_left_in,
															R.anim.push_left_out);
										}
									} else if (!TextUtils.isEmpty(url)) {
										Intent intent = new Intent(
												getActivity(),
												YKShowWebViewActivity.class);
										intent.putExtra("webUrl", url);
										startActivity(intent);
										getActivity().overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_left_out);
									}
								}
							}
						});
			}
			mAutoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// Stores the raw position so that the next showBanner starts on the same
					// banner and dot.
					mCurrentIndex = position;
					int count = mPoints.size();
					if (count > 0) {
						for (int j = 0; j < count; j++) {
							mPoints.get(j)
									.setBackgroundResource(R.mipmap.page_indicator_unfocused);
						}
						// position % count maps the repeating pager position back to its dot; with
						// 3 dots, 1500 maps to dot 0.
						mPoints.get(position % count)
								.setBackgroundResource(R.mipmap.page_indicator_focused);
					}
				}
			});
		} else if (mAutoPager != null) {
			mAutoPager.stopAutoScroll();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so that no EventBus message reaches the fragment
		// while it is being torn down.
		EventBus.getDefault().unregister(this);
		// Replies still on their way would reach a fragment no longer attached to its activity.
		YKNetInterface.getInstance().removeConnectionItem(this);
		super.onDestroy();
	}

}
