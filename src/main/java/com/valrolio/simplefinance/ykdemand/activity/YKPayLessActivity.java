/*
 * Handles an investment larger than the available balance by topping up from the linked bank card.
 * On open and on every pull-to-refresh it requests the user's recharge info. Confirm stays
 * disabled until a successful reply fills in the bank name, icon and card tail. Confirm then
 * requests an SMS code, and that reply opens YKRechargeCodeActivity with the top-up amount, the
 * full investment and the project id. Both requests report to one onResponse, which tells them
 * apart by the builder type stored as each item's context object.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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

/**投资不足*/
public class YKPayLessActivity extends YKBaseActivity implements YKConnectionItemListener {
    private TextView mBalanceTv;
    private TextView mPayTv;
    private Button mConfirmBt;
    /**
     * Full amount to invest and current balance, both read from the intent with 0 as default;
     * their difference is the top-up that is shown and passed on.
     */
    private double pay;
    private String projectId;
    private double balance;
    /**
     * Recharge details copied from the last successful recharge-info reply; of these, only
     * bankName, bankCardNumber and bankIcon are displayed here.
     */
    private  String name;
    private String bankName;
    private String identityCard;
    private String bankCardNumber;
    private String  bankIcon;
    private Button backBt;
    private TextView mBankNameTv;
    private TextView mBankNoTv;
    /**
     * One builder and item pair per request kind; the builder stored as each item's context object
     * is what onResponse checks to route the reply.
     */
    private YKRequestSmsBuilder ykRequestSmsBuilder;
    private YKConnectionItem ykRequestSmsItem;
    private YKRechargeInfoBuilder rechargeInfoBuilder;
    private YKConnectionItem rechargeInfoItem;
    private DisplayImageOptions options;
    private YKLoadingDialog dialog;
    private ImageView mBankIconIv;
    private LinearLayout mBankLl;
    private TextView mLineTv;
    private PullToRefreshScrollView rootLayout;
    private final String TAG = YKPayLessActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payless_activity);
        initViews();
        initTitle();
        initListener();
        initBackData();
        initData();
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        /**转入成功或失败后关闭页面*/
        if (event.getType() == YKEnumType.MessageType.TUNIN_SUCCESS.value){
            finish();
        }else if (event.getType() == YKEnumType.MessageType.TURNIN_FAIL.value){
            finish();
        }
    }

    private void initViews() {
        mBalanceTv = (TextView)findViewById(R.id.tv_balance);
        mPayTv = (TextView)findViewById(R.id.tv_pay);
        mBankNameTv = (TextView)findViewById(R.id.tv_bankName);
        mConfirmBt = (Button)findViewById(R.id.bt_confirm);
        mBankNoTv = (TextView)findViewById(R.id.tv_bankNo);
        rootLayout = (PullToRefreshScrollView)findViewById(R.id.root_srfl);
        mBankIconIv = (ImageView)findViewById(R.id.iv_bankIcon);
        mBankLl = (LinearLayout)findViewById(R.id.lin_bank);
        mLineTv = (TextView)findViewById(R.id.tv_line);
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title_prompt);
        backBt = (Button)findViewById(R.id.bt_left_btn);
        titleTv.setText(R.string.less_pay);

    }

    private void initBackData(){
        Intent intent = getIntent();
        balance = intent.getDoubleExtra("balance",0);
        pay = intent.getDoubleExtra("pay",0);
        projectId = intent.getStringExtra("projectId");
        dialog = new YKLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        mBalanceTv.setText(YKStringUtils.formatMoneyString(balance));
        //投资金额或差额不超过1元时按1元显示
        if(pay<=1){
            mPayTv.setText(YKStringUtils.formatMoneyString(1));
        }else if ((pay-balance)<=1){
            mPayTv.setText(YKStringUtils.formatMoneyString(1));
        }else {
            mPayTv.setText(YKStringUtils.formatMoneyString(pay-balance));
        }
        // Created once and reused by every refresh and confirm tap.
        rechargeInfoBuilder = new YKRechargeInfoBuilder();
        rechargeInfoItem = new YKConnectionItem();
        ykRequestSmsBuilder = new YKRequestSmsBuilder();
        ykRequestSmsItem = new YKConnectionItem();
        // Bank icons use the banner placeholder while loading, for an empty URI and on failure,
        // and are cached in memory and on disk in RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_banner_default_pic)
                .showImageForEmptyUri(R.drawable.app_banner_default_pic)
                .showImageOnFail(R.drawable.app_banner_default_pic).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void initData() {
        String userId = YKPreferencesHelper.getLoginUserId();
        String token = YKPreferencesHelper.getLoginUserToken();
        // Confirm is disabled before each fetch, refreshes included, and only a successful
        // recharge-info reply enables it again.
        YKUiHelper.changeButtonStatus(mConfirmBt,false);
        // The guard keeps a refresh from showing the dialog a second time while it is already up.
        if (!dialog.isShowing()){
            dialog.show();
        }
        rechargeInfoBuilder.buildPostData(userId,token,YKWindowUtils.getStatisticsInfo());
        rechargeInfoItem.setConnectionItemInfomation(rechargeInfoBuilder.getRequestURL(),
                rechargeInfoBuilder.getPostData(),this);
        // The recharge-info builder doubles as the tag that onResponse checks to recognise this
        // reply.
        rechargeInfoItem.setContextObject(rechargeInfoBuilder);
        YKNetInterface.getInstance().addConnectionItem(rechargeInfoItem);
    }

    private void initListener() {
        backBt.setOnClickListener(new payOnClickListener());
        mConfirmBt.setOnClickListener(new payOnClickListener());
        rootLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull re-runs the whole recharge-info fetch with the same builder and item.
                initData();
            }
        });
    }

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        dialog.dismiss();
        if (rootLayout != null) {
            // Ends the pull-to-refresh spinner for every reply, errors included, whether or not a
            // pull started the request.
            rootLayout.onRefreshComplete();
        }
        if (networkError != null) {
            // Returning here leaves confirm as it was; after a failed recharge-info fetch it stays
            // disabled until a later fetch succeeds.
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
            return;
        }
        try {
            String responseStr = new String(connectionItem.getResponseData(), connectionItem.getContentEncode());
            Object object = connectionItem.getContextObject();
            //充值信息
            if (object instanceof YKRechargeInfoBuilder){
                YKRechargeInfoParser parser = new YKRechargeInfoParser();
                parser.parseJsonData(responseStr);
                if (parser.getIsSuccess()){
                    YKUiHelper.changeButtonStatus(mConfirmBt,true);
                    name = parser.getRechargeInfo().getName();
                    bankName = parser.getRechargeInfo().getBankName();
                    identityCard = parser.getRechargeInfo().getIdentityCard();
                    bankCardNumber = parser.getRechargeInfo().getBankCardNumber();
                    bankIcon = parser.getRechargeInfo().getBankIcon();
                    // The display options show the placeholder while loading, when the URL is
                    // empty, or when loading fails.
                    ImageLoader.getInstance().displayImage(bankIcon,mBankIconIv,options);
                    mBankNameTv.setText(bankName);
                    if (!TextUtils.isEmpty(bankCardNumber)){
                        // Keeps only the last four digits, so 1234567812345678 gives 5678, shown
                        // through the turn_in_bankno string; an empty number leaves the previous
                        // text in place.
                        String bankNo = bankCardNumber.substring(bankCardNumber.length()-4,
                                bankCardNumber.length());
                        mBankNoTv.setText(getString(R.string.turn_in_bankno,bankNo));
                    }
                }else {
                    // A server-side failure shows the message and leaves confirm disabled.
                    YKUiHelper.ToastServerErrorMessage(parser.getError(),parser.getMessage());
                }
                /**请求短信*/
            }else if (object instanceof YKRequestSmsBuilder){
                // The SMS reply is parsed only to check for an error; the code-entry screen opens
                // whatever the outcome.
                YKJsonParser parser = new YKJsonParser();
                parser.parseJsonData(responseStr);
                Intent intent = new Intent(this,YKRechargeCodeActivity.class);
                //投资金额或差额小于1元时按1元充值
                if(pay<1){
                    intent.putExtra("Amount",1.0);
                    intent.putExtra("PAY", pay);
                }else if ((pay-balance)<1){
                    intent.putExtra("Amount",1.0);
                    intent.putExtra("PAY", pay);
                }else {
                    intent.putExtra("Amount",pay - balance);
                    intent.putExtra("PAY", pay);
                }
                intent.putExtra("projectId",projectId);
                // Only the send-SMS-failure code raises a toast; any other error goes on to the
                // code screen without a message.
                if (!parser.getIsSuccess() && parser.getError()== YKErrorCodeType.KYKErrorCodeTypeSendSMSFail) {
                    YKUiHelper.ToastServerErrorMessage(parser.getError(),parser.getMessage());
                }
                startActivity(intent);
            }
        } catch (UnsupportedEncodingException e) {
            YKLogUtil.e(TAG, e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Passes this activity to the queue's removeConnectionItem before the base class teardown
        // runs.
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }

    private class payOnClickListener implements android.view.View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_left_btn:
                    finish();
                    break;
                case R.id.bt_confirm:
                    // The dialog stays up until onResponse dismisses it.
                    dialog.show();
                    // Rebuilt on each tap from the phone number stored for the logged-in user.
                    ykRequestSmsBuilder.buildPostData(YKPreferencesHelper.getLoginUserPhoneNum(),
                            "4", 1, YKWindowUtils.getStatisticsInfo());
                    // Tagging the item with the SMS builder is what sends its reply to the SMS
                    // branch of onResponse.
                    ykRequestSmsItem.setContextObject(ykRequestSmsBuilder);
                    ykRequestSmsItem.setConnectionItemInfomation(ykRequestSmsBuilder.getRequestURL(),
                            ykRequestSmsBuilder.getPostData(),YKPayLessActivity.this);
                    YKNetInterface.getInstance().addConnectionItem(ykRequestSmsItem);
                    break;

            }
        }
    }
}
