/*
 * Shows the user's bound bank card next to an amount passed in by the caller, then requests an SMS
 * code and opens the code-entry screen. onCreate binds views, reads the intent extras and creates
 * the request builders and connection items, then initData queues a recharge-info request; pulling
 * the scroll view down repeats it. Both requests report back to this activity through onResponse,
 * which tells them apart by the context object attached to each item. The confirm button is
 * disabled before each recharge-info request and re-enabled only by a successful reply. Turn-in
 * success or failure events close the screen.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.model.YKRechargeInfoBuilder;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKErrorCodeType;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKRequestSmsBuilder;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.model.YKRechargeInfoParser;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;

public class YKPayZeroActivity extends YKBaseActivity implements
        YKConnectionItemListener {
    private final String TAG = YKPayZeroActivity.class.getSimpleName();
    private TextView mBankNameTv;
    private TextView mBankNoTv;
    private Button backBt;
    private Button mConfirmBt;
    private PullToRefreshScrollView rootLayout;
    private ImageView mBankIconIv;
    private TextView mPayTv;
    private double rechargeMoney;
    private DisplayImageOptions options;
    private LinearLayout mBankLl;
    /**
     * Each builder is paired with one connection item, and both pairs are reused for the
     * activity's lifetime, so every refresh or confirm tap rebuilds post data on the same objects.
     */
    private YKRechargeInfoBuilder rechargeInfoBuilder;
    private YKConnectionItem rechargeInfoItem;
    private YKRequestSmsBuilder ykRequestSmsBuilder;
    private YKConnectionItem ykRequestSmsItem;
    private String bankName;
    private String bankCardNumber;
    private String identityCard;
    private String name;
    private String projectId;
    private String bankIcon;
    private YKLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payzero_activity);
        initViews();
        initTitle();
        initListner();
        // initBackData must run before initData, because initData uses the dialog, builder and
        // item it creates; initTitle must run before initListner, which attaches a listener to
        // backBt.
        initBackData();
        initData();
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Both the success and the failure message close this screen, so it never stays open after
        // a turn-in finishes either way.
        if (message.getType() == YKEnumType.MessageType.TUNIN_SUCCESS.value) {
            finish();
        } else if (message.getType() == YKEnumType.MessageType.TURNIN_FAIL.value) {
            finish();
        }

    }

    private void initViews() {
        mBankNameTv = (TextView) findViewById(R.id.tv_bankName);
        mBankNoTv = (TextView) findViewById(R.id.tv_bankNo);
        mConfirmBt = (Button) findViewById(R.id.bt_confirm);
        rootLayout = (PullToRefreshScrollView) findViewById(R.id.root_srfl);
        mBankIconIv = (ImageView) findViewById(R.id.iv_bankIcon);
        mPayTv = (TextView) findViewById(R.id.tv_pay);
        mBankLl = (LinearLayout) findViewById(R.id.lin_bank);
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title_prompt);
        backBt = (Button) findViewById(R.id.bt_left_btn);
        titleTv.setText(R.string.zero_pay);
    }

    private void initBackData() {
        // Falls back to 0 when the caller passed no "pay" extra; the value is shown formatted and
        // forwarded to the code screen.
        rechargeMoney = getIntent().getDoubleExtra("pay", 0);
        projectId = getIntent().getStringExtra("projectId");
        mPayTv.setText(YKStringUtils.formatMoneyString(rechargeMoney));

        dialog = new YKLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        rechargeInfoBuilder = new YKRechargeInfoBuilder();
        rechargeInfoItem = new YKConnectionItem();
        ykRequestSmsBuilder = new YKRequestSmsBuilder();
        ykRequestSmsItem = new YKConnectionItem();

        // The same default picture covers loading, an empty URI and a failed download; a corner
        // radius of 0 draws square corners, and RGB_565 drops alpha to halve bitmap memory
        // compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_banner_default_pic)
                .showImageForEmptyUri(R.drawable.app_banner_default_pic)
                .showImageOnFail(R.drawable.app_banner_default_pic)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .bitmapConfig(Bitmap.Config.RGB_565).build();


    }

    private void initData() {
        // Disabling here means that after a pull-to-refresh the button only comes back if the new
        // reply succeeds.
        YKUiHelper.changeButtonStatus(mConfirmBt, false);
        // The guard keeps a refresh from calling show on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        String userId = YKPreferencesHelper.getLoginUserId();
        String token = YKPreferencesHelper.getLoginUserToken();
        rechargeInfoBuilder.buildPostData(userId, token,
                YKWindowUtils.getStatisticsInfo());
        rechargeInfoItem.setConnectionItemInfomation(
                rechargeInfoBuilder.getRequestURL(),
                rechargeInfoBuilder.getPostData(), this);
        // onResponse routes the reply by the type of this context object, so it must be the
        // recharge-info builder.
        rechargeInfoItem.setContextObject(rechargeInfoBuilder);
        YKNetInterface.getInstance().addConnectionItem(rechargeInfoItem);
    }

    /**
     * 设置各种监听
     */
    private void initListner() {
        // One listener class serves both buttons and picks the action by view id.
        backBt.setOnClickListener(new payOnClickListener());
        mConfirmBt.setOnClickListener(new payOnClickListener());
        rootLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        initData();
                    }
                });
    }

    private class payOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_left_btn:
                    finish();
                    break;

                case R.id.bt_confirm:
                    // Unlike initData, this shows the dialog without checking whether it is
                    // already showing.
                    dialog.show();
                    // The SMS request goes to the logged-in user's phone number with fixed
                    // remaining arguments.
                    ykRequestSmsBuilder.buildPostData(
                            YKPreferencesHelper.getLoginUserPhoneNum(),
                            "4",
                            1,
                            YKWindowUtils.getStatisticsInfo());
                    // Here the context object is set before the connection info, while initData
                    // sets it after; either order works as long as both are set before the item is
                    // queued.
                    ykRequestSmsItem.setContextObject(ykRequestSmsBuilder);
                    ykRequestSmsItem.setConnectionItemInfomation(
                            ykRequestSmsBuilder.getRequestURL(),
                            ykRequestSmsBuilder.getPostData(),
                            YKPayZeroActivity.this);
                    YKNetInterface.getInstance()
                            .addConnectionItem(ykRequestSmsItem);
                    break;
            }
        }
    }

    @Override
    public void onResponse(YKNetworkError error, YKConnectionItem item) {
        // The dialog is dismissed and the pull-to-refresh indicator reset for every reply,
        // including network errors, so neither stays stuck.
        dialog.dismiss();
        if (rootLayout != null) {
            rootLayout.onRefreshComplete();
        }
        if (error != null) {
            YKUiHelper.ToastNetWorkErrorMessage(error);
        } else {
            try {
                // The raw bytes are decoded with the item's own encoding; an unknown encoding
                // falls to the catch block, which only logs it.
                String response = new String(item.getResponseData(),
                        item.getContentEncode());
                // 请求充值信息
                if (item.getContextObject() instanceof YKRechargeInfoBuilder) {

                    YKRechargeInfoParser parser = new YKRechargeInfoParser();
                    parser.parseJsonData(response);
                    // Only a successful parse enables confirm and stores the card details; a
                    // failed one leaves the button disabled and shows the server's message.
                    if (parser.getIsSuccess()) {
                        YKUiHelper.changeButtonStatus(mConfirmBt, true);
                        name = parser.getRechargeInfo().getName();
                        bankName = parser.getRechargeInfo().getBankName();
                        identityCard = parser.getRechargeInfo()
                                .getIdentityCard();
                        bankCardNumber = parser.getRechargeInfo()
                                .getBankCardNumber();
                        bankIcon = parser.getRechargeInfo().getBankIcon();
                        mBankNameTv.setText(bankName);
                        // Keeps the last four characters of the card number, so "6222000011112345"
                        // is shown as "2345".
                        String bankNo = bankCardNumber.substring(
                                bankCardNumber.length() - 4,
                                bankCardNumber.length());
                        mBankNoTv.setText(getString(R.string.turn_in_bankno,
                                bankNo));
                        ImageLoader.getInstance().displayImage(bankIcon,
                                mBankIconIv, options);
                    } else {
                        YKUiHelper.ToastServerErrorMessage(parser.getError(),
                                parser.getMessage());
                    }
                    // 请求验证码
                } else if (item.getContextObject() instanceof YKRequestSmsBuilder) {
                    YKJsonParser parser = new YKJsonParser();
                    parser.parseJsonData(response);
                    Intent intent = new Intent(YKPayZeroActivity.this,
                            YKRechargeCodeActivity.class);
                    // Amounts below 1 are sent as 1.00 under "Amount", while "PAY" always carries
                    // the original value; for example 0.5 gives Amount 1.0 and PAY 0.5, and 250.0
                    // gives 250.0 for both.
                    if (rechargeMoney < 1) {
                        intent.putExtra("Amount", 1.00d);
                    } else {
                        intent.putExtra("Amount", rechargeMoney);
                    }
                    intent.putExtra("PAY", rechargeMoney);
                    intent.putExtra("projectId", projectId);
                    // The code screen opens whatever the SMS result is; only the send-SMS-failure
                    // error is shown to the user, and other failures pass silently.
                    if (!parser.getIsSuccess()) {
                        if (parser.getError() == YKErrorCodeType.KYKErrorCodeTypeSendSMSFail) {
                            YKUiHelper.ToastServerErrorMessage(
                                    parser.getError(), parser.getMessage());
                        }
                    }
                    startActivity(intent);
                }
            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG, e.toString());
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Both connection items were queued with this activity as listener, so removal runs before
        // the base class tears the activity down.
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }
}
