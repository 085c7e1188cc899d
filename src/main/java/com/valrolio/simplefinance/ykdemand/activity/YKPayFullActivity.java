/*
 * Shows the balance and the amount to invest, both passed in by the caller. On confirm it sends
 * one submit-buy request through the shared YKNetInterface queue, with this activity as the
 * listener. The reply comes back in onResponse, which parses it. Whether the purchase succeeded or
 * not, it then opens YKTurnResultActivity with the "TurnIn" action and the parser, carrying the
 * amount, as an extra. A turn-in success or failure event closes the screen.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.valrolio.simplefinance.ykdemand.model.YKSubmitBuyBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKSubmitBuyParser;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import java.io.UnsupportedEncodingException;

/**
 * 投资全部*/
public class YKPayFullActivity extends YKBaseActivity implements YKConnectionItemListener {
    private TextView mBalanceTv;
    private TextView mPayTv;
    private Button mConfirmBt;
    private Button backBt;
    /**
     * Boxed amount to invest, read from the "pay" extra and 0 when that extra is absent; it goes
     * into the purchase request and is written into the parser for the result screen.
     */
    private Double pay;
    private Double balance;
    private String projectId;
    private YKLoadingDialog dialog;
    /**
     * Builder and connection item are created once in initBackData and reused by every confirm
     * tap, so initBackData must run before any click can be handled.
     */
    private YKSubmitBuyBuilder builder;
    private YKConnectionItem item;
    private final String TAG = YKPayFullActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payfull_activity);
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

    private void initViews(){
        mBalanceTv = (TextView)findViewById(R.id.tv_balance);
        mPayTv = (TextView)findViewById(R.id.tv_pay);
        mConfirmBt = (Button) findViewById(R.id.bt_confirm);
    }

    private void initTitle() {
        TextView titleTv = (TextView)findViewById(R.id.tv_title_prompt);
        backBt = (Button)findViewById(R.id.bt_left_btn);
        titleTv.setText(R.string.pay);
    }

    private void initListener(){
        backBt.setOnClickListener(new payOnClickListener());
        mConfirmBt.setOnClickListener(new payOnClickListener());
    }

    private void initBackData() {
        Intent intent = getIntent();
        // Extras missing from the intent read as 0, and a missing "projectId" stays null.
        balance = intent.getDoubleExtra("balance",0);
        pay = intent.getDoubleExtra("pay",0);
        projectId = intent.getStringExtra("projectId");
        dialog = new YKLoadingDialog(this);
        // The dialog cannot be closed by touching outside it, so it stays up until onResponse
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        builder = new YKSubmitBuyBuilder();
        item = new YKConnectionItem();
        mBalanceTv.setText(YKStringUtils.formatMoneyString(balance));
        mPayTv.setText(YKStringUtils.formatMoneyString(pay));
    }

    private void initData() {
    }


    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        // Dismissed before any branch, so errors, undecodable bodies and unrelated replies all
        // clear the loading dialog.
        dialog.dismiss();
        if (networkError != null) {
            // The request failed, so confirm takes a tap again.
            mConfirmBt.setEnabled(true);
            if (networkError.getmErrorMessage() != null){
                YKUiHelper.ToastNetWorkErrorMessage(networkError);
            }
            return;
        }
        try {
            // Decodes the body with the charset the connection reports; an unknown charset falls
            // into the catch below, which only logs, so confirm stays disabled.
            String responseStr = new String(connectionItem.getResponseData(), connectionItem.getContentEncode());
            Object object = connectionItem.getContextObject();
            // Only replies tagged with the submit-buy builder are handled; any other context
            // object is ignored.
            if (object instanceof YKSubmitBuyBuilder){
                YKSubmitBuyParser parser = new YKSubmitBuyParser();
                parser.parseJsonData(responseStr);
                // Both outcomes open the same result screen with the same action and amount;
                // success or failure travels inside the parser extra for that screen to read.
                if (parser.getIsSuccess()){
                    parser.setAmount(pay);
                    Intent intent = new Intent(this,YKTurnResultActivity.class);
                    intent.setAction("TurnIn");
                    intent.putExtra("parser",parser);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else {
                    Intent intent = new Intent(this,YKTurnResultActivity.class);
                    intent.setAction("TurnIn");
                    parser.setAmount(pay);
                    intent.putExtra("parser",parser);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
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
                    // Confirm stays off once tapped, so a second tap queues no second purchase; a
                    // reply closes this screen through the result screen's event.
                    mConfirmBt.setEnabled(false);
                    dialog.show();
                    // Each tap rebuilds the post data from the stored login id and token, the
                    // project id and the amount, so a retry after an error reads the current
                    // stored values.
                    builder.buildPostData(YKPreferencesHelper.getLoginUserId(),
                            YKPreferencesHelper.getLoginUserToken(),projectId,pay, YKWindowUtils.getStatisticsInfo());
                    builder.setConnectionType(YKConnectionType.YKConnectionTypeSubmitBuy);
                    item.setContextObject(builder);
                    // Registers this activity as the listener, which is how the reply reaches
                    // onResponse.
                    item.setConnectionItemInfomation(builder.getRequestURL(),builder.getPostData(),YKPayFullActivity.this);
                    item.setContextObject(builder);
                    YKNetInterface.getInstance().addConnectionItem(item);
                    break;
            }
        }
    }
}
