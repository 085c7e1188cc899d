/*
 * Shows the detail page of a demand-deposit product. It fills the views with a placeholder record,
 * then requests the product detail and the share data, and moves one action button through
 * reservation, countdown and buy states. Each request is queued through YKNetInterface with this
 * activity as listener and its builder stored as the context object, so onResponse tells the
 * replies apart by the builder's class. The parsed YKDemandDetail in mDemandRecoed is shared
 * state: showData reads it to set the button, handleButtonStatus reads it to choose between login,
 * reservation and buy, and the timer and dialog callbacks change its state in place. Server times
 * are shifted by a stored local-minus-server offset before they are compared with the device
 * clock.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import com.valrolio.simplefinance.ykbaselib.ykutils.YKNetworkHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaselib.ykwidget.CustomDialog;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.model.YKBindBankInfo;
import com.valrolio.simplefinance.ykdemand.model.YKDemandBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKDemandDetail;
import com.valrolio.simplefinance.ykdemand.model.YKDemandParser;
import com.valrolio.simplefinance.ykdemand.model.YKLoadBuyBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKLoadSharedImageBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKLoadSharedImageParser;
import com.valrolio.simplefinance.ykdemand.model.YKReservationBuilder;
import com.valrolio.simplefinance.ykdemand.widget.ShareBoard;
import com.valrolio.simplefinance.ykdemand.widget.YKLineView;
import com.valrolio.simplefinance.yklogin.activity.YKLoginActivity;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKAlartUtil;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * <p>
 * 活期详情页
 * </p>
 */
public class YKDemandDetailActivity extends YKBaseActivity implements
        PullToRefreshBase.OnRefreshListener,
        YKConnectionItemListener {
    /**
     * Log tag used when the response bytes cannot be decoded with the encoding the connection
     * reports.
     */
    private final String TAG = YKDemandDetailActivity.class.getSimpleName();
    /**
     * 刷新控件
     */
    private PullToRefreshScrollView mRefreshView;
    /**
     * 返回键
     */
    private Button mBackButton;
    /**
     * 分享
     */
    private Button mShareButton;

    /**
     * 加入才公司介绍控件
     */
    private TextView mJlcIntroduceTextView;
    /**
     * 昨日收益率控件
     */
    private TextView mYesterdayEaringYieldTextView;

    /**
     * Wrapper around the yesterday-yield text; this layout, not the text view, takes the click
     * that opens the yield history page.
     */
    private LinearLayout mYesterdayEaringYieldLinearLayout;
    /**
     * 可投额度控件
     */
    private TextView mAmountAvailableTextView;
    /**
     * 投资人数控件
     */
    private TextView mRegistrationNumberTextView;
    /**
     * 累计交易额控件
     */
    private TextView mAccumulatedTrnoverTextView;
    /**
     * 保障信息
     */
    private TextView mGuaranteInfoTextView;
    /**
     * 曲线图控件
     */
    private YKLineView mLineView;
    /**
     * 同时期余额宝
     */
    private TextView mBaseOnYuEBaoTextView;
    /**
     * 同时期活期存款
     */
    private TextView mBaseOnDemandDepositsTextView;
    /**
     * 立即抢购
     */
    private Button mPanicBuyingButton;
    /**
     * 抢购时间控件计时器
     */
    private ProjectCountDownTimer mTimer;
    /**
     * 保险信息
     */
    private TextView mCashInfoTextView;
    /**
     * 活期详情数据
     */
    private YKDemandDetail mDemandRecoed;
    /**
     * 加载图片网络提交数据
     */
    private YKLoadSharedImageBuilder ykLoadSharedImageBuilder;

    /**
     * Request item for the share data. Unlike the other requests, this item and its builder are
     * created once and refilled on every initImage call.
     */
    private YKConnectionItem ykLoadSharedImageItem;
    /**
     * 分享控件
     */
    private ShareBoard mShareBoard;

    /**
     * Empty until a detail response arrives; after that it is sent with reservation and buy
     * requests and passed to the pages opened from the button.
     */
    private String mProjectId;

    /**
     * Loading dialog shown while a buy request is in flight; touches outside it do not close it.
     */
    private YKLoadingDialog dialog;


    /**
     * Order matters here. Views must be found before listeners are attached and placeholder data
     * is shown, and initBackData must create the share builder, item and board before initImage
     * uses them. The detail itself is first requested from onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_current_detail);
        initViews();
        initListener();
        initDefaultData();
        initBackData();
        initImage();
    }

    /**
     * Reloads the detail every time the page comes to the front, and this is also where the first
     * detail load comes from.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initPageData();
    }

    /**
     * 方法描述：接收到event事件
     */
    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        int type = event.getType();
        // A turn-in success message closes this page. A refresh message reloads only the detail,
        // not the share data.
        if (YKEnumType.MessageType.TUNIN_SUCCESS.value == type) {
            finish();
        } else if (YKEnumType.MessageType.REFRESH_DEMAND_DATA.value == type) {
            initPageData();
        }
    }


    private void initBackData() {
        // Stays empty until the detail branch of onResponse sets it from the parsed record.
        mProjectId = "";
        ykLoadSharedImageBuilder = new YKLoadSharedImageBuilder();
        ykLoadSharedImageItem = new YKConnectionItem();
        mShareBoard = new ShareBoard(this);
        dialog = new YKLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 方法描述：加载页面数据
     */
    private void initData() {
        // Pull-to-refresh reloads both the detail and the share data, while onResume and the
        // refresh event reload only the detail.
        initPageData();
        initImage();
    }

    private void initPageData() {
        // A fresh builder and item are made on each call. The builder is stored as the item's
        // context object so that onResponse routes the reply to the detail branch by its class.
        YKDemandBuilder builder = new YKDemandBuilder();
        builder.buildPostData(YKPreferencesHelper.getLoginUserId(),
                YKPreferencesHelper.getLoginUserToken(),
                YKWindowUtils.getStatisticsInfo());
        builder.setConnectionType(YKConnectionType.YKConnectionTypeDemandRecord);
        YKConnectionItem item = new YKConnectionItem();
        item.setConnectionItemInfomation(builder.getRequestURL(),
                builder.getPostData(), this);
        item.setContextObject(builder);
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    private void initImage() {
        // With no connection nothing is queued, so the share button stays disabled until a later
        // pull-to-refresh loads the share data.
        if (YKNetworkHelper.isNetConnected()) {
            ykLoadSharedImageBuilder.buildPostData(
                    YKPreferencesHelper.getLoginUserId(),
                    YKPreferencesHelper.getLoginUserToken(), "1", "1", YKWindowUtils.getStatisticsInfo());
            // Reuses the builder and item created in initBackData, refilled in place with the
            // current login data.
            ykLoadSharedImageItem.setContextObject(ykLoadSharedImageBuilder);
            ykLoadSharedImageItem.setConnectionItemInfomation(ykLoadSharedImageBuilder.getRequestURL(),
                    ykLoadSharedImageBuilder.getPostData(), this);
            YKNetInterface.getInstance().addConnectionItem(ykLoadSharedImageItem);
        }
    }

    /**
     * 方法描述：初始化监听器
     */
    private void initListener() {
        // Every clickable view shares one listener, which tells them apart by view id. The refresh
        // view reports pulls to onRefresh.
        mJlcIntroduceTextView.setOnClickListener(onClickListener);
        mPanicBuyingButton.setOnClickListener(onClickListener);
        mBackButton.setOnClickListener(onClickListener);
        mShareButton.setOnClickListener(onClickListener);
        mCashInfoTextView.setOnClickListener(onClickListener);
        mAccumulatedTrnoverTextView.setOnClickListener(onClickListener);
        mRegistrationNumberTextView.setOnClickListener(onClickListener);
        mYesterdayEaringYieldLinearLayout.setOnClickListener(onClickListener);
        mRefreshView.setOnRefreshListener(this);
    }

    /**
     * 方法描述：初始化控件
     */
    private void initViews() {
        // 标题
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_prompt);
        titleTextView.setText(R.string.current_title);

        mBackButton = (Button) findViewById(R.id.bt_left_btn);

        mShareButton = (Button) findViewById(R.id.bt_right_btn);
        // Disabled until the share data loads; only the share branch of onResponse enables it.
        mShareButton.setEnabled(false);
        mShareButton.setVisibility(View.VISIBLE);
        // 样式
        mShareButton.setBackgroundResource(R.drawable.share_seletor);

        mRefreshView = (PullToRefreshScrollView) findViewById(R.id.demandDetail_refreshView);
        // Only a pull down from the top starts a refresh.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mJlcIntroduceTextView = (TextView) findViewById(R.id.demandDetail_jlcIntroduce_tv);

        mYesterdayEaringYieldTextView = (TextView) findViewById(R.id.demandDetail_yesterdayEarningYield_tv);

        mYesterdayEaringYieldLinearLayout = (LinearLayout) findViewById(R.id.demandDetail_yesterdayEarningYield_tv_Ll);

        mAmountAvailableTextView = (TextView) findViewById(R.id.demandDetail_amountAvailable_tv);


        mRegistrationNumberTextView = (TextView) findViewById(R.id.demandDetail_registrationNumber_tv);
        mAccumulatedTrnoverTextView = (TextView) findViewById(R.id.demandDetail_accumulatedTurnover_tv);
        mGuaranteInfoTextView = (TextView) findViewById(R.id.demandDetail_guaranteeInfo_tv);
        mLineView = (YKLineView) findViewById(R.id.demandDetail_lineView);
        mBaseOnYuEBaoTextView = (TextView) findViewById(R.id.demandDeatil_yuebao_tv);
        mBaseOnDemandDepositsTextView = (TextView) findViewById(R.id.demandDetail_baseOnDemandDeposits_tv);
        mPanicBuyingButton = (Button) findViewById(R.id.demandDetail_panicBuying_bt);

        mCashInfoTextView = (TextView) findViewById(R.id.demandDetail_cashInfo_tv);
    }

    /**
     * 方法描述：初始化数据
     */
    private void initDefaultData() {
        // Placeholder record with zero yield, "--" texts and the STEAL state, so the button starts
        // disabled and grey. It is passed to showData but not kept in mDemandRecoed, so clicks on
        // the button or the web links do nothing before the first detail response.
        YKDemandDetail recoed = new YKDemandDetail(0.0, "--", "--",
                "--", YKEnumType.StateType.STEAL.value);
        showData(recoed);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
     * #onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Called by the pull gesture on mRefreshView.
        initData();
    }

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        // Every response ends the pull-refresh animation, whatever its kind and whether or not it
        // failed.
        if (mRefreshView != null) {
            mRefreshView.onRefreshComplete();
        }
        if (networkError != null) {
            // A failed buy request closes its loading dialog here.
            dialog.dismiss();
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
        } else {
            try {
                // Raw bytes are decoded with the encoding the connection reports. An unknown
                // encoding goes to the catch below, where the response is only logged.
                String jsonString = new String(
                        connectionItem.getResponseData(),
                        connectionItem.getContentEncode());
                // The context object set when the request was queued decides which branch handles
                // the reply.
                if (connectionItem.getContextObject() instanceof YKLoadSharedImageBuilder) {
                    //加载图片
                    YKLoadSharedImageParser parser = new YKLoadSharedImageParser();
                    parser.parseJsonData(jsonString);
                    // On failure nothing is shown and the share button stays disabled.
                    if (parser.getIsSuccess()) {
                        mShareBoard.initShareData(YKEnumType.LinkType.DEFAULT.value, parser.getTitle(), parser.getLinkDescription(), parser.getImageUrl(), parser.getLinkUrl());
                        mShareButton.setEnabled(true);
                    }
                } else if (connectionItem.getContextObject() instanceof YKDemandBuilder) {
                    YKDemandParser parser = new YKDemandParser();
                    parser.parseJsonData(jsonString);
                    if (parser.getIsSuccess()) {
                        // From here on the detail is shared state, read by clicks, the countdown
                        // timer and later reservation responses.
                        mDemandRecoed = parser.getDemandDetail();
                        // 计算当前系统时间与服务器时间的差值
                        long differenceTime = System.currentTimeMillis() - mDemandRecoed.getServerTime();
                        // 存储系统时间与服务器时间差值
                        YKPreferencesHelper.setDifferenceTime(differenceTime);
                        // The stored offset is local minus server time. For example, a local time
                        // of 1,000,060,000 ms and a server time of 1,000,000,000 ms give 60,000.
                        // Later server timestamps plus that offset are compared with the device
                        // clock.
                        mProjectId = mDemandRecoed.getProjectId();
                        showData(mDemandRecoed);
                    } else {
                        YKUiHelper.ToastServerErrorMessage(parser.getError(),
                                parser.getMessage());
                    }
                } else if (connectionItem.getContextObject() instanceof YKReservationBuilder) {
                    YKJsonParser parser = new YKJsonParser();
                    parser.parseJsonData(jsonString);
                    if (parser.getIsSuccess()) {
                        // 设置预约提醒, once the server has taken the reservation
                        long startTime = mDemandRecoed.getStartTime();
                        // The alarm fires at the server start time moved into device time, minus
                        // 300,000 ms (five minutes). For example, a start of 10,000,000 with an
                        // offset of 60,000 gives 9,760,000. mDemandRecoed is set here because
                        // reservations are only requested after the null check in
                        // handleButtonStatus.
                        YKAlartUtil.startReservationAlart(startTime
                                + YKPreferencesHelper.getDifferenceTime() - 300000);
                        // The local state changes to HAS_RESERVATION only when the user taps the
                        // dialog's button.
                        showSuccessDialog();
                    } else {
                        YKUiHelper.ToastServerErrorMessage(parser.getError(),
                                parser.getMessage());
                    }
                } else if (connectionItem.getContextObject() instanceof YKLoadBuyBuilder) {
                    // The loading dialog is dismissed for the buy response, which pairs with
                    // dialog.show in handleButtonStatus. Network errors dismiss it above.
                    dialog.dismiss();
                    // Parsed with the generic parser; the routing below reads fields from the raw
                    // result object.
                    YKJsonParser parser = new YKJsonParser();
                    parser.parseJsonData(jsonString);
                    if (parser.getIsSuccess()) {
                        Intent intent = new Intent();
                        JsonObject jsonData = parser.getResultJsonObject();
                        // isBindCard is read as a string and parsed to an int. A bound card leads
                        // to the turn-in page.
                        if (jsonData.has("isBindCard") && Integer.parseInt(jsonData.get("isBindCard").getAsString()) == YKEnumType.BandType.BAND.value) {
                            intent.setClass(this, YKTurnInActivity.class);
                        } else if (jsonData.has("isBindCard") && Integer.parseInt(jsonData.get("isBindCard").getAsString()) == YKEnumType.BandType.NOBAND.value) {
                            // With an unbound card, a verify status of CHECKING leads to the
                            // photograph page. Any other verify status, or none at all, leads to
                            // the unbind page.
                            if (jsonData.has("verifyStatus")) {
                                if (jsonData.get("verifyStatus").getAsInt() == YKEnumType.BinkCardStstus.CHECKING.value) {//未绑定，正在绑定
                                    intent.setClass(this, YKPhotographActivity.class);
                                } else {
                                    intent.setClass(this, YKUnBindActivity.class);
                                }
                            } else {
                                intent.setClass(this, YKUnBindActivity.class);
                            }
                            // The verify status, or the default status when the field is absent,
                            // is passed both as an extra and inside the YKBindBankInfo.
                            YKBindBankInfo ykBindBankInfo = new YKBindBankInfo();
                            if (jsonData.has("verifyStatus")) {
                                intent.putExtra("VerifyStatus", jsonData.get("verifyStatus").getAsInt());
                                ykBindBankInfo.setmType(jsonData.get("verifyStatus").getAsInt());
                            } else {
                                intent.putExtra("VerifyStatus", YKEnumType.BinkCardStstus.DEFAULT_STATUS.value);
                                ykBindBankInfo.setmType(YKEnumType.BinkCardStstus.DEFAULT_STATUS.value);
                            }
                            intent.putExtra("BindBankInfo", ykBindBankInfo);
                        }
                        // The project id is added whichever target class was chosen above.
                        intent.putExtra("projectId", mProjectId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        YKUiHelper.ToastServerErrorMessage(parser.getError(),
                                parser.getMessage());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // No toast is shown here; the failure is only logged.
                YKLogUtil.e(TAG, e.toString());
            }
        }
    }

    /**
     * 方法描述：展现数据
     */
    private void showData(YKDemandDetail mDemandRecoed) {
        if (mDemandRecoed != null) {
            // The span covers all but the last character, so the number is drawn at 32 dip and the
            // trailing "%" keeps the default size. For example, a formatted value of 5.20 becomes
            // "5.20%", and only "5.20" is enlarged.
            String yesterdayYield = YKStringUtils.formatStrMoney(mDemandRecoed.getYesterdayYield())
                    + "%";
            SpannableString msp = new SpannableString(yesterdayYield);
            msp.setSpan(new AbsoluteSizeSpan(32, true), 0, yesterdayYield.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mYesterdayEaringYieldTextView.setText(msp);

            mJlcIntroduceTextView.setText(getString(R.string.current_why_choose_me));

            String money = mDemandRecoed.getmAmount();
            String amountAvailableStr = getString(R.string.current_amount_available, money);
            SpannableString style = new SpannableString(amountAvailableStr);
            // The grey span starts at the first occurrence of the amount inside the formatted
            // resource string and runs to its end.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)),
                    amountAvailableStr.indexOf(money), amountAvailableStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAmountAvailableTextView.setText(style);

            String accumulatedTrnoverMoney = mDemandRecoed.getAccumulatedTurnOver();
            String accumulatedTrnoverMoneyStr = getString(
                    R.string.current_accumulated_over_money, accumulatedTrnoverMoney);
            SpannableString style1 = new SpannableString(
                    accumulatedTrnoverMoneyStr);
            // The same pattern is used for the turnover: grey from the value's first occurrence to
            // the end of the string.
            style1.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.gray)),
                    accumulatedTrnoverMoneyStr.indexOf(accumulatedTrnoverMoney),
                    accumulatedTrnoverMoneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAccumulatedTrnoverTextView.setText(style1);

            String number = mDemandRecoed.getRegistNumber();
            String numberStr = getString(R.string.current_registration_number,
                    number);
            SpannableString style2 = new SpannableString(numberStr);
            // The investor count follows the same span pattern as the two lines above.
            style2.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.gray)),
                    numberStr.indexOf(number), numberStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRegistrationNumberTextView.setText(style2);
            // Chart points come straight from the record. The two multiples below are shown with
            // String.valueOf, with no extra formatting.
            mLineView.setData(mDemandRecoed.getPolylineData());
            mBaseOnYuEBaoTextView.setText(String.valueOf(mDemandRecoed.getBalanceTreasureMultiples()));
            mBaseOnDemandDepositsTextView.setText(String.valueOf(mDemandRecoed.getBankCurrentMultiples()));
            mGuaranteInfoTextView.setText(mDemandRecoed.getSimpleDetail());
            mCashInfoTextView.setText(mDemandRecoed.getGuaranteeInfo());

            // The button's text, colour and enabled flag are chosen from the record state. The
            // time cases use the server start time shifted by the stored offset.
            int status = mDemandRecoed.getState();
            long currentTime = System.currentTimeMillis();// 获取当前是时间
            if (YKEnumType.StateType.RESERVATION.value == status) {
                long diffentTime = YKPreferencesHelper.getDifferenceTime();
                // Remaining time is the shifted start minus now. For example, a start of
                // 1,000,000, an offset of 0 and a current time of 800,000 give 200,000. That is
                // within 300,000, so a 200-second countdown runs instead of the reservation text.
                long surplusTime = mDemandRecoed.getStartTime() + diffentTime
                        - currentTime;
                if (surplusTime > 0) {
                    // Within five minutes the background turns grey and the countdown takes over
                    // the text; the enabled flag is left as it was.
                    if (surplusTime <= 300000) {
                        mPanicBuyingButton.setBackgroundColor(getResources()
                                .getColor(R.color.login_bt_none_click));
                        gotoCountDownTime(surplusTime);
                    } else {
                        // More than five minutes away, the button stays enabled for reserving and
                        // shows the start time followed by the reservation label.
                        mPanicBuyingButton.setEnabled(true);
                        String text = YKStringUtils.formatMonthDayHourMinuteChina(
                                new Date(mDemandRecoed.getStartTime()))
                                + getString(R.string.main_reservation);
                        mPanicBuyingButton.setText(text);
                        //样式
                        mPanicBuyingButton.setBackgroundResource(R.mipmap.app_panic_buying_bt);
                    }
                } else {
                    // Once the start has passed, the local state flips to JOIN_IN so the next
                    // click takes the buy path without waiting for a reload.
                    mPanicBuyingButton.setEnabled(true);
                    mPanicBuyingButton.setText(R.string.main_join_in_current);
                    mDemandRecoed.setState(YKEnumType.StateType.JOIN_IN.value);
                    //样式
                    mPanicBuyingButton.setBackgroundResource(R.mipmap.app_panic_buying_bt);
                }

            } else if (YKEnumType.StateType.JOIN_IN.value == status) {
                mPanicBuyingButton.setEnabled(true);
                mPanicBuyingButton.setText(R.string.main_join_in_current);
                //样式
                mPanicBuyingButton.setBackgroundResource(R.mipmap.app_panic_buying_bt);
            } else if (YKEnumType.StateType.STEAL.value == status) {
                // STEAL shows a disabled grey button. It is also the state of the placeholder
                // record.
                mPanicBuyingButton.setText(R.string.main_steal);
                mPanicBuyingButton.setEnabled(false);
                mPanicBuyingButton.setBackgroundColor(getResources().getColor(
                        R.color.login_bt_none_click));
            } else if (YKEnumType.StateType.HAS_RESERVATION.value == status) {
                long diffrentTime = YKPreferencesHelper.getDifferenceTime();
                long surplusTime = mDemandRecoed.getStartTime() + diffrentTime
                        - currentTime;
                // Already reserved: only the last five minutes get a countdown. Before that, and
                // also once the start has passed, the button shows the reserved text and stays
                // disabled.
                if (surplusTime > 0 && surplusTime <= 300000) {
                    mPanicBuyingButton.setBackgroundColor(getResources()
                            .getColor(R.color.login_bt_none_click));
                    gotoCountDownTime(surplusTime);
                } else {
                    String text = YKStringUtils.formatMonthDayHourMinuteChina(
                            new Date(mDemandRecoed.getStartTime()))
                            + getString(R.string.main_reservation_success);
                    mPanicBuyingButton.setText(text);
                    mPanicBuyingButton.setEnabled(false);
                    //样式
                    mPanicBuyingButton.setBackgroundResource(R.mipmap.app_panic_buying_bt);
                }
            }
        }
    }

    private void gotoCountDownTime(long surplusTime) {
        // Cancelling the old timer keeps repeated showData calls, from onResume, refresh or
        // events, from running two countdowns on the same button.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // 开启倒计时
        mTimer = new ProjectCountDownTimer(surplusTime, 1000);
        mTimer.start();
    }

    /**
     * 倒计时计时器
     */
    private class ProjectCountDownTimer extends CountDownTimer {
        public ProjectCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button switches to join-in and the local state to
            // JOIN_IN, the same as the start-passed case in showData.
            mPanicBuyingButton.setEnabled(true);
            mPanicBuyingButton.setText(R.string.main_join_in_current);
            //样式
            mPanicBuyingButton.setBackgroundResource(R.mipmap.app_panic_buying_bt);
            if (mDemandRecoed != null) {
                mDemandRecoed.setState(YKEnumType.StateType.JOIN_IN.value);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are turned into whole seconds before formatting. For
            // example, 125,000 ms left passes 125 to formatMinute.
            mPanicBuyingButton.setText(getString(
                    R.string.main_count_down_time_prompt, YKStringUtils
                    .formatMinute(millisUntilFinished / 1000)));

        }
    }

    /**
     * 方法描述：点击事件监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view; ids without a case are ignored.
            switch (v.getId()) {
                case R.id.bt_left_btn:
                    finish();
                    break;
                case R.id.bt_right_btn:
                    // The share button can only be clicked after the share data has loaded, so the
                    // board has been filled by initShareData.
                    MobclickAgent.onEvent(YKDemandDetailActivity.this, "eventShare");
                    mShareBoard.gotoShare();
                    break;
                case R.id.demandDetail_panicBuying_bt:
                    // The analytics event is sent before the state check, so it is recorded even
                    // when the click does nothing.
                    MobclickAgent.onEvent(YKDemandDetailActivity.this, "eventPurchasing");
                    handleButtonStatus();
                    break;

                case R.id.demandDetail_yesterdayEarningYield_tv_Ll:
                    startActivity(YKHistoryYieldsActivity.class);
                    break;
                case R.id.demandDetail_jlcIntroduce_tv:
                    // Web pages open only after the detail has loaded, since the URLs come from
                    // the record.
                    if (mDemandRecoed != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl",
                                mDemandRecoed.getWhyChooseMeUrl());
                        startActivity(YKShowWebViewActivity.class, bundle);
                    }
                    break;
                case R.id.demandDetail_accumulatedTurnover_tv:
                    startActivity(YKCumulativeActivity.class);
                    break;
                case R.id.demandDetail_registrationNumber_tv:
                    startActivity(YKInvestorMainActivity.class);
                    break;
                case R.id.demandDetail_cashInfo_tv:
                    MobclickAgent.onEvent(YKDemandDetailActivity.this, "eventInsurance");
                    // The insurance event is recorded before the null check, just as the purchase
                    // event is.
                    if (mDemandRecoed != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl",
                                mDemandRecoed.getInsuranceUrl());
                        startActivity(YKShowWebViewActivity.class, bundle);
                    }
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * 方法描述：处理立即抢购按钮
     */

    private void handleButtonStatus() {
        // Nothing happens until a detail response has filled mDemandRecoed. Only RESERVATION and
        // JOIN_IN lead anywhere; clicks in STEAL or HAS_RESERVATION do nothing.
        if (mDemandRecoed != null) {
            int status = mDemandRecoed.getState();
            if (YKEnumType.StateType.RESERVATION.value == status) {
                // Without a login, the reservation path opens login with only the entry type. The
                // project id is not passed here.
                if (!YKPreferencesHelper.isLogin()) {// 判断是是否登录
                    // 跳转至登录界面
                    Bundle bundle = new Bundle();
                    bundle.putInt("entryType",
                            YKEnumType.EntryLoginType.FROM_RESERVATION.value);
                    startActivity(YKLoginActivity.class, bundle);
                } else {
                    // 请求预约聚财通项目的接口
                    reservationNetRequest();
                }
            } else if (YKEnumType.StateType.JOIN_IN.value == status) {
                if (!YKPreferencesHelper.isLogin()) {
                    // Without a login, the join-in path opens login with the project id and the
                    // turn-in entry type.
                    Intent intent = new Intent();
                    intent.putExtra("projectId", mProjectId);
                    intent.setClass(this, YKLoginActivity.class);
                    intent.putExtra("entryType", YKEnumType.EntryLoginType.FROM_TURN_IN.value);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    //上传服务器点击购买
                    dialog.show();
                    // Shown before the request is queued. onResponse dismisses it on the buy reply
                    // or on any network error. The builder, stored as context object, routes the
                    // reply to the buy branch.
                    YKLoadBuyBuilder loadBuilder = new YKLoadBuyBuilder();
                    YKConnectionItem loaditem = new YKConnectionItem();
                    loadBuilder.buildPostData(YKPreferencesHelper.getLoginUserId(),
                            YKPreferencesHelper.getLoginUserToken(), mProjectId, YKWindowUtils.getStatisticsInfo());
                    loadBuilder.setConnectionType(YKConnectionType.YKConnectionTypeloadBuy);
                    loaditem.setContextObject(loadBuilder);
                    loaditem.setConnectionItemInfomation(loadBuilder.getRequestURL(), loadBuilder.getPostData(), this);
                    YKNetInterface.getInstance().addConnectionItem(loaditem);
                }
            } else if (YKEnumType.StateType.STEAL.value == status) {

            } else if (YKEnumType.StateType.HAS_RESERVATION.value == status) {

            }
        }
    }

    /**
     * 方法描述：预约聚财通项目的网络请求
     */
    private void reservationNetRequest() {
        // Follows the same request pattern. The builder class routes the reply to the reservation
        // branch, which sets the alarm and opens the success dialog.
        YKReservationBuilder builder = new YKReservationBuilder();
        builder.buildPostData(YKPreferencesHelper.getLoginUserId(),
                YKPreferencesHelper.getLoginUserToken(), mProjectId, YKWindowUtils.getStatisticsInfo());
        builder.setConnectionType(YKConnectionType.YKReservation);
        YKConnectionItem item = new YKConnectionItem();
        item.setConnectionItemInfomation(builder.getRequestURL(),
                builder.getPostData(), this);
        item.setContextObject(builder);

        YKNetInterface.getInstance().addConnectionItem(item);
    }

    /**
     * 方法描述：显示预约成功对话框
     */
    private void showSuccessDialog() {

        // Handles only the negative button, which is the single button the dialog is given below.
        DialogInterface.OnClickListener backClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    // 确定
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Tapping the button sets the state and button to match the reserved
                        // display in showData. Until the user taps, the local state stays
                        // RESERVATION.
                        mDemandRecoed.setState(YKEnumType.StateType.HAS_RESERVATION.value);
                        String text = YKStringUtils.formatMonthDayHourMinuteChina(
                                new Date(mDemandRecoed.getStartTime()))
                                + getString(R.string.main_reservation_success);
                        mPanicBuyingButton.setText(text);
                        mPanicBuyingButton.setEnabled(false);
                        //样式
                        mPanicBuyingButton.setBackgroundResource(R.mipmap.app_panic_buying_bt);
                        dialogInterface.dismiss();

                        break;

                    default:
                        break;
                }
            }
        };
        // The dialog is built with a title, a message and that one button, then shown at once.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.current_reservation_success_dialog_title);
        builder.setMessage(R.string.current_reservation_success_dialog_message);

        builder.setNegativeButton(getString(R.string.current_reservation_success_dialog_button),
                backClickListener);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // A running countdown would keep updating this page's views.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The share board is released, then pending requests registered with this activity as
        // listener are removed before the base class tears down.
        mShareBoard.destory();
        //移除当前的request请求
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }

}
