/*
 * Shows the outcome of a buy (turn-in) or a redemption (turn-out) after the screen is opened by an
 * intent whose action picks the side and whose "parser" extra carries the result. onCreate first
 * runs initView, which reads the intent and sets isTurnIn and one of the two parsers. showData
 * then fills the texts, icon and visible rows from that parser, and initBannerData queues a banner
 * request whose type follows the same outcome. The reply comes back through onResponse, which
 * loads the banner image and makes it open a web page. Leaving by either button or by back goes
 * through goBack, which posts result events on EventBus and finishes.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.model.YKSubmitBuyParser;
import com.valrolio.simplefinance.ykdemand.model.YKSubmitSellParser;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.model.YKLoadBannerBuilder;
import com.valrolio.simplefinance.ykmain.model.YKLoadBannerParser;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

/**
 * YKTurnResultActivity.java
 *
 * 转入/转出结果界面
 */

public class YKTurnResultActivity extends YKBaseActivity implements YKConnectionItemListener {

    /**
     * Log tag, used when the banner reply cannot be decoded.
     */
    private static final String TAG = YKTurnResultActivity.class.getSimpleName();

    //标题TextView
    private TextView titleTv;

    //返回按钮
    private Button backBt;

    //结果显示TextView
    private TextView resultInMessageTv;

    //结果状态
    private TextView resultInStatusTv;

    //结果确认返回按钮
    private Button resultConfirmBackBt;

    //预计收益
    private TextView mEarningTv;

    //收益信息
    private TextView mEariningMessageTv;

    //预计到账时间
    private TextView mTimeTv;

    //预计到账时间信息
    private TextView mTimeMessageTv;

    //ykBanner请求构造
    private YKLoadBannerBuilder ykLoadBannerBuilder;

    //ykBannerConnectionItem
    private YKConnectionItem ykLoadBannerItem;

    //imageLoader显示配置
    private DisplayImageOptions options;

    //bannerIv图片
    private ImageView mbannerIv;

    //买入结果
    private YKSubmitBuyParser inParser;

    //卖出结果
    private YKSubmitSellParser outParser;

    //结果图标
    private ImageView miconIv;

    //判断是存还是取
    private boolean isTurnIn;

    //收益数据布局
    private LinearLayout mLinTwoLl;

    //取钱失败布局
    private LinearLayout turnOutFailed;

    //结果布局
    private LinearLayout turnResultLl;

    //预计到账布局
    private LinearLayout mLinThreeLl;

    /**
     * Intent action for a turn-in, compared with getIntent().getAction() in initView; any other
     * action, a null action included, is handled as a turn-out.
     */
    public static final String ACTION_TURN_IN = "TurnIn";

    public static final String ACTION_TURN_OUT = "TurnOut";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_turn_result);

        // initView must run before showData and initBannerData, because it sets isTurnIn, inParser
        // and outParser, and both later methods branch on them.
        initView();
        initListener();
        showData();
        initBannerData();
    }

    /**
     * 用来显示数据
     */
    private void showData() {
        if (isTurnIn) {
            // With no parser, none of the views are touched and they keep what the layout set.
            if (inParser == null) {
                return;
            }
            if (!inParser.getIsSuccess()) {//如果没有成功
                // Error code -4 hides lin_two but leaves lin_three visible, puts the formatted
                // amount with a fixed note into the earnings info view, and puts a second fixed
                // note into the earnings view.
                if (inParser.getError() == -4) {
                    //购买失败
                    resultInStatusTv.setText(getString(R.string.buy_fail));
                    //购买失败图标
                    miconIv.setBackgroundResource(R.mipmap.fail2x);
                    mLinTwoLl.setVisibility(View.GONE);
                    //购买失败提示信息
                    mEariningMessageTv.setText(YKStringUtils.formatMoneyString(inParser.getAmount())+"已放入您的“可提现余额”");
                    mEarningTv.setText("您可以随时提现，一个工作日内到账");
                } else {
                    //购买失败
                    resultInStatusTv.setText(getString(R.string.buy_unsuccess));
                    //购买失败提示信息
                    resultInMessageTv.setText(getString(R.string.buy_fail_message));
                    //购买失败图标
                    miconIv.setBackgroundResource(R.mipmap.fail2x);
                    // Any other error hides both data rows, so only the status, the message and
                    // the failure icon remain.
                    mLinTwoLl.setVisibility(View.GONE);
                    mLinThreeLl.setVisibility(View.GONE);
                }
                return;
            }
            if (inParser.getIsSuccess()) {//购买成功
                //购买成功
                resultInStatusTv.setText(getString(R.string.buy_success));
                //购买成功提示信息
                resultInMessageTv.setText(getString(R.string.turn_in_result_success,
                        YKStringUtils.formatMoneyString(inParser.getAmount())));
                // Expects the result list to hold at least two entries: entry 0 fills the
                // arrival-time pair and entry 1 fills the earnings pair, each taking the subtitle
                // for the value and the title for the caption.
                mTimeTv.setText(inParser.getList().get(0).getmSubTitle());
                mTimeMessageTv.setText(inParser.getList().get(0).getmTitle());
                mEarningTv.setText(inParser.getList().get(1).getmSubTitle());
                mEariningMessageTv.setText(inParser.getList().get(1).getmTitle());
                return;
            }
        } else {
            if (outParser == null) {
                return;
            }
            // A successful redemption fills the same two rows from the description list, in the
            // same index order as a turn-in.
            if (outParser.getIsSuccess()) {//赎回成功
                //赎回成功状态
                resultInStatusTv.setText(getString(R.string.turn_out_result_success));
                //赎回信息展示
                resultInMessageTv.setText(getString(R.string.turn_out_result_success_message, YKStringUtils.formatMoneyString(outParser.getAmount())));
                mTimeTv.setText(outParser.getDiscriptionList().get(0).getmSubTitle());
                mTimeMessageTv.setText(outParser.getDiscriptionList().get(0).getmTitle());
                mEarningTv.setText(outParser.getDiscriptionList().get(1).getmSubTitle());
                mEariningMessageTv.setText(outParser.getDiscriptionList().get(1).getmTitle());
                // Only a successful redemption relabels the confirm button with the success text.
                resultConfirmBackBt.setText(R.string.turn_out_result_success_btn);
                return;
            } else {
                // The failure layout was already picked in initView, so a failed or rejected
                // redemption only changes the button label.
                resultConfirmBackBt.setText(R.string.cancel);
            }
        }
    }

    /**
     * 点击确认或者后退进行的操作
     */
    private void goBack() {
        // A screen that opened with no parser is closed as a failed result.
        if (isTurnIn) {
            // On success, two events are posted in this order: the turn-in success message, then
            // MAIN_SWITCH with the argument "0".
            if (inParser != null && inParser.getIsSuccess()) {
                EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.TUNIN_SUCCESS.value));
                EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.MAIN_SWITCH.value,String.valueOf(0)));
            }else{
                EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.TURNIN_FAIL.value));
            }
        }else {
            // Same two-event order as the turn-in side, with the turn-out success message first.
            if (outParser != null && outParser.getIsSuccess()) {
                EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.TURNOUT_SUCCESS.value));
                EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.MAIN_SWITCH.value,String.valueOf(0)));
            }else{
                EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.TURNOUT_FAIL.value));
            }
        }
        // Finishing comes after the events are posted, so listeners receive the result before this
        // screen closes.
        finish();
    }

    /**
     * 初始化所有的视图
     */
    private void initView() {
        //设置imageLoader显示配置
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).bitmapConfig(Bitmap.Config.RGB_565).build();

        titleTv = (TextView) findViewById(R.id.tv_title_prompt);
        titleTv.setText(R.string.turn_result_detail);
        backBt = (Button) findViewById(R.id.bt_left_btn);
        resultInMessageTv = (TextView) findViewById(R.id.tv_turn_in_result_message);//结果消息的显示
        resultInStatusTv = (TextView) findViewById(R.id.tv_turn_in_result_status);//业务状态的显示
        resultConfirmBackBt = (Button) findViewById(R.id.bt_turn_result_confirm_back);
        mEarningTv = (TextView) findViewById(R.id.turn_in_earning_time);
        mEariningMessageTv = (TextView) findViewById(R.id.turn_in_earning_info);
        mTimeTv = (TextView) findViewById(R.id.turn_in_result_time);
        mTimeMessageTv = (TextView) findViewById(R.id.turn_in_result_earning_info);
        mbannerIv = (ImageView) findViewById(R.id.iv_banner);
        miconIv = (ImageView) findViewById(R.id.tv_icon);
        mLinTwoLl = (LinearLayout) findViewById(R.id.lin_two);
        turnOutFailed = (LinearLayout) findViewById(R.id.ll_turn_result_failed);
        turnResultLl = (LinearLayout) findViewById(R.id.ll_turn_result);
        mLinThreeLl = (LinearLayout) findViewById(R.id.lin_three);
        //初始化的时候解析数据
        if (ACTION_TURN_IN.equals(getIntent().getAction())) {
            // A turn-in always shows the result layout, whatever the parser says; showData shows
            // failures inside that layout by swapping texts and hiding rows.
            inParser = getIntent().getParcelableExtra("parser");
            //设置显示的布局
            turnResultLl.setVisibility(View.VISIBLE);
            turnOutFailed.setVisibility(View.GONE);
            isTurnIn = true;
        }else {
            // The same "parser" key is read here as a sell result; it is null when the extra is
            // absent.
            outParser = getIntent().getParcelableExtra("parser");
            // A turn-out intent without a "parser" extra shows the failure layout.
            if (outParser != null && outParser.getIsSuccess()) {
                turnResultLl.setVisibility(View.VISIBLE);
                turnOutFailed.setVisibility(View.GONE);
            }else {
                turnResultLl.setVisibility(View.GONE);
                turnOutFailed.setVisibility(View.VISIBLE);
            }
            isTurnIn = false;
        }
    }

    /**
     * Both the title-bar back button and the confirm button run goBack, so either one posts the
     * same events.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.bt_left_btn://返回按钮
                    goBack();
                    break;
                case R.id.bt_turn_result_confirm_back://确认返回按钮
                    goBack();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置监听器
     */
    private void initListener() {
        //结果确认返回按钮
        resultConfirmBackBt.setOnClickListener(onClickListener);
        backBt.setOnClickListener(onClickListener);
    }

    /**
     * 初始化banner数据
     */
    private void initBannerData() {

        // Starts as BUY_SUCCESS, and a turn-in with no parser keeps it. A turn-out with no parser
        // gets REDEMPTION_FAILED instead. For example, a failed turn-in gives BUY_FAILED, and a
        // successful turn-out gives REDEMPTION_SUCCESS.
        String type = YKEnumType.LoadBannerType.BUY_SUCCESS.value;
        if (isTurnIn) {
            if (inParser != null) {
                if (!inParser.getIsSuccess()) {
                    type = YKEnumType.LoadBannerType.BUY_FAILED.value;
                }
            }
        }else {
            if (outParser != null) {
                if (outParser.getIsSuccess()) {
                    type = YKEnumType.LoadBannerType.REDEMPTION_SUCCESS.value;
                }else {
                    type = YKEnumType.LoadBannerType.REDEMPTION_FAILED.value;
                }
            }else {
                type = YKEnumType.LoadBannerType.REDEMPTION_FAILED.value;
            }

        }
        ykLoadBannerBuilder = new YKLoadBannerBuilder();
        ykLoadBannerItem = new YKConnectionItem();
        // The post body carries the logged-in user id and token, the chosen banner type and the
        // statistics info from YKWindowUtils.
        ykLoadBannerBuilder.buildPostData(YKPreferencesHelper.getLoginUserId(),
                YKPreferencesHelper.getLoginUserToken(), type,YKWindowUtils.getStatisticsInfo());
        ykLoadBannerItem.setConnectionItemInfomation(ykLoadBannerBuilder.getRequestURL(),
                ykLoadBannerBuilder.getPostData(), this);
        // The builder is stored as the context object so that onResponse can recognise this reply
        // by checking the object's type.
        ykLoadBannerItem.setContextObject(ykLoadBannerBuilder);
        // The request is queued on the shared network interface, and its reply arrives in
        // onResponse because this activity was passed as the listener.
        YKNetInterface.getInstance().addConnectionItem(ykLoadBannerItem);
    }

    @Override
    public void onBackPressed() {
        // goBack posts the result events and calls finish before the default back handling runs.
        goBack();
        super.onBackPressed();
    }

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        // A network error only shows a toast, and the banner view is left untouched.
        if (networkError != null) {
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
            return;
        }
        try {
            // The bytes are decoded with the encoding the connection item reports; an unknown
            // encoding name raises UnsupportedEncodingException, which is only logged.
            String jsonString = new String(connectionItem.getResponseData(), connectionItem.getContentEncode());
            // Only replies tagged with a YKLoadBannerBuilder are handled, and initBannerData sends
            // the only request this activity makes.
            if (connectionItem.getContextObject() instanceof YKLoadBannerBuilder) {
                final YKLoadBannerParser parser = new YKLoadBannerParser();
                parser.parseJsonData(jsonString);
                if (parser.getIsSuccess()) {
                    // The image is loaded with the options built in initView: memory and disk
                    // caching, EXIF orientation, a corner radius of 0 and RGB_565 bitmaps.
                    ImageLoader.getInstance().displayImage(parser.getImageUrl(), mbannerIv,options);
                    // The click handler is attached only after a successful parse, so the banner
                    // opens a page only once a reply has supplied its links.
                    mbannerIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(YKTurnResultActivity.this, YKShowWebViewActivity.class);
                            // The final parser is captured, and its link URL is read when the
                            // banner is clicked, then passed under the "webUrl" key.
                            intent.putExtra("webUrl",parser.getLinkUrl());
                            startActivity(intent);
                        }
                    });
                }else {
                    // A server-side failure shows the parser's error code and message as a toast.
                    YKUiHelper.ToastServerErrorMessage(parser.getError(),parser.getMessage());
                }
            }
        } catch (UnsupportedEncodingException e) {
            YKLogUtil.e(TAG,e.toString());
        }

    }

    @Override
    protected void onDestroy() {
        // This activity, the listener given with the banner request, is handed to the network
        // interface before the base class tears the activity down.
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }
}
