/*
 * First step of a withdrawal. Each time the screen starts, and on pull-to-refresh, it loads the
 * withdrawable balance, per-withdrawal limit, bank card and rules into the views and into
 * withdrawalAmount and onceCashLimit. Those two fields stay 0 until the first load arrives, and
 * both input validation and withdrawClick depend on them. A confirmed amount is first submitted to
 * the server. Only if that submission succeeds is an SMS code requested, and a successful SMS
 * reply opens YKWithDrawCodeActivity with the typed amount. A WITHDRAL event from a later screen
 * closes this one.
 */
package com.valrolio.simplefinance.ykaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.model.YKCashSubmitBuilder;
import com.valrolio.simplefinance.ykaccount.model.YKLoadWithdrawalsBuilder;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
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
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.widget.YKMoneyEditText;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import java.io.UnsupportedEncodingException;

/**
 * 提现第一步
 */

public class YKWithDrawActivity extends YKBaseActivity implements YKConnectionItemListener
{

    /**
     * Tag used when logging decoding failures.
     */
    public static final String TAG = YKWithDrawActivity.class.getSimpleName();

    /**
     * Every network response ends its refresh animation, not only the pull-triggered reload.
     */
    private PullToRefreshScrollView rootLayout;

    // 加载提现状态请求
    private YKConnectionItem item;
    // 发送短信Action
    private YKRequestSmsBuilder builder;

    private Button         backBt;
    private TextView       titleTv;


    private TextView mBankNoTv;
    private TextView mMoneyTv;
    private TextView mWithdrawTipsTv;
    private YKMoneyEditText mMoneyEt;
    private Button          mConfirmButton;
    private TextView        mInputAlertTv;
    private LinearLayout    mInputAlertLl;

    //获取验证码次数
    private int                  getCodeCount;

    //加载中
    private YKLoadingDialog      mdlg;

    //加载提现状态
    private YKLoadWithdrawalsBuilder builderLoadWithDrawal;

    /**
     * Amount parsed by the last withdrawClick, kept between calls.
     */
    private double amount;

    //一次最高提现
    private double onceCashLimit;
    //可提现余额
    private double withdrawalAmount;

    //提现提交
    private  YKCashSubmitBuilder ykCashSubmitBuilder;
    //提现提交
    private YKConnectionItem ykCashSubmitItem;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Builders and connection items are created once here and reused for every request of
        // their kind. getCodeCount starts at 1 and is sent with each SMS request; nothing shown
        // changes it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_activity);
        initViews();
        initTitle();
        initListener();
        mGetCodeitem = new YKConnectionItem();
        getCodeCount = 1;
        builder = new YKRequestSmsBuilder();
        builderLoadWithDrawal = new YKLoadWithdrawalsBuilder();
        item = new YKConnectionItem();
        ykCashSubmitBuilder = new YKCashSubmitBuilder();
        ykCashSubmitItem = new YKConnectionItem();
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        if(event.getType() == YKEnumType.MessageType.WITHDRAL.value) {
            finish();
        }
    }

    @Override
    protected void onStart(){
        // Reloads the status each time the screen becomes visible, so returning from a later step
        // refreshes the balance.
        super.onStart();
        postDate();
    }

    /**
     * 获取数据
     */
    private void postDate(){
        String loginUserId = YKPreferencesHelper.getLoginUserId();
        builderLoadWithDrawal.buildPostData(loginUserId,YKPreferencesHelper.getLoginUserToken(),YKWindowUtils.getStatisticsInfo());
        // Unlike the submit item, this item is given no context object here, so its reply is told
        // apart by parser type in ParserData.
        item.setConnectionItemInfomation(builderLoadWithDrawal.getRequestURL(),builderLoadWithDrawal.getPostData(),this);
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    private void initViews(){
        mMoneyTv = (TextView) findViewById(R.id.withdraw_tv_balance);
        mMoneyEt = (YKMoneyEditText) findViewById(R.id.withdraw_et_money);
        mConfirmButton = (Button) findViewById(R.id.withdraw_bt_confirm);
        mBankNoTv = (TextView) findViewById(R.id.bankNo);
        mWithdrawTipsTv = (TextView) findViewById(R.id.withdraw_tips_tv);
        mInputAlertTv = (TextView) findViewById(R.id.withdraw_input_alert_tv);
        mInputAlertLl = (LinearLayout) findViewById(R.id.withdraw_input_alert_ll);
        YKUiHelper.changeButtonStatus("",mConfirmButton);

        rootLayout = (PullToRefreshScrollView) findViewById(R.id.root_srfl);
        mdlg = new YKLoadingDialog(this);
        // The dialog cannot be dismissed by touching outside it. Each path through onResponse that
        // ends the flow dismisses it.
        mdlg.setCanceledOnTouchOutside(false);
    }

    private void initTitle(){
        titleTv = (TextView) findViewById(R.id.tv_title_prompt);
        backBt = (Button) findViewById(R.id.bt_left_btn);
        titleTv.setText(R.string.withdraw);
    }

    public void initListener(){
        backBt.setOnClickListener(new WithDrawOnClickListener());

        rootLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView){
                postDate();
            }
        });
        mMoneyEt.setOnTextChangedListener(new YKMoneyEditText.OnTextChangedListener(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // The branches are tried in order. A zero limit, either not yet loaded or set by
                // the server, shows the out-of-quota alert for any input and leaves the button as
                // it was. With a limit of 5000, typing 3000 enables the button and hides the
                // alert. Typing 6000 disables the button and shows the limit as formatted money. A
                // lone "." skips both numeric branches and only hides the alert.
                if(onceCashLimit == 0){
                    mInputAlertLl.setVisibility(View.VISIBLE);
                    mInputAlertTv.setText(R.string.withdraw_turnout_out);
                }else if(TextUtils.isEmpty(s)){
                    mInputAlertLl.setVisibility(View.VISIBLE);
                    mInputAlertTv.setText(R.string.withdraw_turnout);
                }else if(!TextUtils.isEmpty(s) && !s.toString().trim().substring(0).equals(".") && (Double.parseDouble(s.toString()) <= onceCashLimit)){
                    mConfirmButton.setEnabled(true);
                    mConfirmButton.setBackgroundResource(R.drawable.login_seletor_commit);
                    mInputAlertLl.setVisibility(View.INVISIBLE);
                }else if(!s.toString().trim().substring(0).equals(".") && (Double.parseDouble(s.toString()) > onceCashLimit)){

                    mConfirmButton.setEnabled(false);
                    mConfirmButton.setBackgroundResource(R.drawable.bt_none_bg);
                    mInputAlertLl.setVisibility(View.VISIBLE);
                    mInputAlertTv.setText(getString(R.string.withdraw_turnout_can, YKStringUtils.formatMoneyString(onceCashLimit)));
                }else{
                    mInputAlertLl.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void withdrawClick(View view){
        // This check is against the withdrawable balance, not the per-withdrawal limit. With a
        // balance of 800, entering 1000 shows the "cannot exceed withdrawable balance" alert and
        // sends nothing.
        String input = mMoneyEt.getText().toString();
        // an emptied field counts as zero
        amount = TextUtils.isEmpty(input) ? 0 : Double.parseDouble(input);
        if(amount > 0 && amount <= withdrawalAmount){

            // The dialog stays visible across both the submit request and the SMS request that
            // follows it.
            mdlg.show();
            // The amount is sent as Double text, so an input of 100 is posted as "100.0".
            ykCashSubmitBuilder.buildPostData(YKPreferencesHelper.getLoginUserId(),YKPreferencesHelper.getLoginUserToken(),""+amount,YKWindowUtils.getStatisticsInfo());
            // The context object is how onResponse distinguishes the submit reply from the other
            // requests.
            ykCashSubmitItem.setContextObject(ykCashSubmitBuilder);
            ykCashSubmitItem.setConnectionItemInfomation(ykCashSubmitBuilder.getRequestURL(),ykCashSubmitBuilder.getPostData(),this);
            YKNetInterface.getInstance().addConnectionItem(ykCashSubmitItem);
        }else{
            mInputAlertLl.setVisibility(View.VISIBLE);
            if(amount == 0){
                mInputAlertTv.setText("提现金额不能为0");

            }else if(amount > withdrawalAmount){
                mInputAlertTv.setText("提现金额不能大于可提现余额");
            }
        }
    }

    private void ParserData(int type, JsonObject obj){
        switch(type){
            case YKConnectionType.YKConnectionTypeSendSMS:
                // An SMS reply passes the field's current text as the amount, not the amount field
                // parsed earlier.
                Intent intent = new Intent(this, YKWithDrawCodeActivity.class);
                intent.putExtra("Amount",mMoneyEt.getText().toString());
                startActivity(intent);
                break;
            case YKConnectionType.YKConnectionTypeWithDrawal:
                withdrawalAmount = obj.get("withdrawalAmount").getAsDouble();
                onceCashLimit = obj.get("onceCashLimit").getAsDouble();

                Double hintAmount;
                // The hint shows the smaller of balance and limit. A balance of 1200 with a limit
                // of 1000 shows 1000.
                if(withdrawalAmount > onceCashLimit){
                    hintAmount = onceCashLimit;
                }else{
                    hintAmount = withdrawalAmount;
                }
                mMoneyEt.setHint(getString(R.string.withdraw_turnout_can, YKStringUtils.formatMoneyString(hintAmount)));

                String bankCardNumber = obj.get("bankCardNumber").getAsString();
                JsonArray jsonArray = obj.get("cashRule").getAsJsonArray();
                // The rule count is only the initial capacity. Every rule, including the last, is
                // followed by a newline.
                StringBuilder sb = new StringBuilder(jsonArray.size());
                for(int i = 0; i < jsonArray.size(); i++){
                    sb.append(jsonArray.get(i).getAsString() + "\n");
                }
                mMoneyTv.setText(YKStringUtils.formatMoneyString(withdrawalAmount));
                mBankNoTv.setText(getString(R.string.withdraw_hint, YKStringUtils.BankNumberPwd(bankCardNumber)));
                mWithdrawTipsTv.setText(sb);

                break;
            default:
                break;
        }
    }

    private YKConnectionItem mGetCodeitem;

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem){
        // Runs before the error check, so the refresh indicator stops on failures too.
        if(rootLayout != null){
            rootLayout.onRefreshComplete();
        }

        if(networkError != null){
            // Drops whatever request was in progress and shows a toast. The entered amount and the
            // loaded values stay as they were.
            mdlg.dismiss();
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
        }else{
            try{
                String jsonString = new String(connectionItem.getResponseData(), connectionItem.getContentEncode());
                final YKJsonParser parser = new YKJsonParser();
                parser.parseJsonData(jsonString);
                if(connectionItem.getContextObject() instanceof YKCashSubmitBuilder){
                    // Submission accepted: the SMS code request is chained to the stored phone
                    // number, and the dialog remains until that reply arrives.
                    if(parser.getIsSuccess()){
                        String number =YKPreferencesHelper.getLoginUserPhoneNum();
                        builder.buildPostData(number + "", YKRequestSmsBuilder.YKSMSRequestTypeCashApply,getCodeCount, YKWindowUtils.getStatisticsInfo());
                        mGetCodeitem.setConnectionItemInfomation(builder.getRequestURL(), builder.getPostData(), this);
                        YKNetInterface.getInstance().addConnectionItem(mGetCodeitem);
                    }else{
                        mdlg.dismiss();
                        mInputAlertLl.setVisibility(View.VISIBLE);
                        // The server's rejection message goes into the inline alert instead of a
                        // toast.
                        mInputAlertTv.setText(parser.getMessage());
                    }
                }else{
                    mdlg.dismiss();
                    // Status and SMS replies that report failure are dropped without any message.
                    if(parser.getIsSuccess()){
                        ParserData(parser.getType(), parser.getResultJsonObject());
                    }
                }
            }catch(UnsupportedEncodingException e){
                YKLogUtil.e(TAG, e.toString());
            }
        }
    }

    @Override
    protected void onDestroy(){
        YKNetInterface.getInstance().removeConnectionItem(YKWithDrawActivity.this);
        super.onDestroy();
    }

    /**
     * Only the title-bar back button uses this listener. It finishes the screen without posting
     * any event.
     */
    private class WithDrawOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v){
            YKWithDrawActivity.this.finish();
        }

    }
}
