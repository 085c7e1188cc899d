/*
 * Screen where the user enters an SMS code, which then drives one of two server chains. If
 * isBindCard equals NOBAND, it sends a bank trade with checkPowerId and the code. On success it
 * forwards a copy of its own intent to YKResultActivity or YKTurnInActivity. Otherwise it sends a
 * recharge of Amount with the code, queries the resulting order, submits a buy of pay on
 * projectId, and opens YKTurnResultActivity with the buy parser. Each request carries its builder
 * as context object, and onResponse picks the next step by the builder's type.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.YKResultActivity;
import com.valrolio.simplefinance.ykaccount.model.YKCmbcRechargeBuilder;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;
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
import com.valrolio.simplefinance.ykdemand.model.YKBankTradeBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKQueryRechargeBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKSubmitBuyBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKSubmitBuyParser;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import java.io.UnsupportedEncodingException;

/**
 * 充值验证码: confirms with an SMS code either a top-up from the bound card, after which the buy
 * goes on (YKPayLessActivity, YKPayZeroActivity), or the binding of a checked card (isBindCard 0
 * with checkPowerId: YKUnBindActivity, YKRechargeActivity).
 */
public class YKRechargeCodeActivity extends YKBaseActivity implements YKConnectionItemListener,
        View.OnClickListener {

    private static final String TAG = YKRechargeCodeActivity.class.getSimpleName();
    private EditText mCodeEt;
    private Button mCodeBt;
    /**
     * Row that shows the server's failure message; made invisible again on the next successful
     * step.
     */
    private LinearLayout mHintLin;
    private TextView mhintTv;
    /**
     * Replaced on each start; onDestroy cancels the current one.
     */
    private CountDownTimer timer;
    /**
     * Shown when a request of the confirm chain goes out and dismissed when any response arrives.
     */
    private YKLoadingDialog mdlg;
    // 充值金额
    private double Amount;
    // 购买金额
    private double pay;
    /**
     * Project bought once the recharge has arrived.
     */
    private String projectId;
    // 接收验证码的手机号
    private String phoneNumber;
    /**
     * Sent with the code in the bind-card trade.
     */
    private String checkPowerId;
    // 0: 绑定新卡; otherwise the bound card is topped up
    private int isBindCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechargecode_activity);
        ((TextView) findViewById(R.id.tv_title_prompt)).setText(R.string.recharge_code);
        mCodeEt = (EditText) findViewById(R.id.et_password);
        mCodeBt = (Button) findViewById(R.id.bt_get_sms_identifying_code);
        mHintLin = (LinearLayout) findViewById(R.id.lin_hint1);
        mhintTv = (TextView) findViewById(R.id.tv_hint1);
        mCodeBt.setOnClickListener(this);
        findViewById(R.id.bt_register).setOnClickListener(this);
        findViewById(R.id.bt_left_btn).setOnClickListener(this);
        mdlg = new YKLoadingDialog(this);
        // Outside taps do not close the loading dialog while a request is pending.
        mdlg.setCanceledOnTouchOutside(false);

        Intent intent = getIntent();
        Amount = intent.getDoubleExtra("Amount", 0);
        pay = intent.getDoubleExtra("PAY", 0);
        projectId = intent.getStringExtra("projectId");
        checkPowerId = intent.getStringExtra("checkPowerId");
        // A missing extra means BAND, which selects the recharge chain.
        isBindCard = intent.getIntExtra("isBindCard", YKEnumType.BandType.BAND.value);
        // The extra wins; without it, the logged-in user's phone receives the code and is shown
        // masked.
        phoneNumber = intent.hasExtra("phoneNumber") ? intent.getStringExtra("phoneNumber")
                : YKPreferencesHelper.getLoginUserPhoneNum();
        ((TextView) findViewById(R.id.tv_phoneNumber)).setText(getString(R.string.recharge_code_phone,
                YKStringUtils.PhonenNumberPwd(phoneNumber)));
        // 验证码已由上一页发出，默认开始倒计时
        startCountDownTimer();
    }

    @Override
    public void onEvent(EventMessage event) {
        // The base method is empty; the call only keeps the chain to the superclass.
        super.onEvent(event);
        /**转入成功或失败后关闭页面*/
        if (event.getType() == YKEnumType.MessageType.TUNIN_SUCCESS.value
                || event.getType() == YKEnumType.MessageType.TURNIN_FAIL.value) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click, though only the confirm button uses them.
        String userId = YKPreferencesHelper.getLoginUserId();
        String token = YKPreferencesHelper.getLoginUserToken();
        switch (v.getId()) {
            case R.id.bt_get_sms_identifying_code:
                // Starting the countdown first disables the button at once, so a second tap cannot
                // send another SMS for 60 seconds.
                startCountDownTimer();
                YKRequestSmsBuilder smsBuilder = new YKRequestSmsBuilder();
                smsBuilder.buildPostData(phoneNumber, YKRequestSmsBuilder.YKSMSRequestTypeRecharge, 1, YKWindowUtils.getStatisticsInfo());
                send(smsBuilder);
                break;
            case R.id.bt_register:
                // The code is sent as typed; an empty field still goes to the server.
                mdlg.show();
                // NOBAND: confirm the card binding instead of a recharge.
                if (isBindCard == YKEnumType.BandType.NOBAND.value) {
                    YKBankTradeBuilder tradeBuilder = new YKBankTradeBuilder();
                    tradeBuilder.buildPostData(userId, token, checkPowerId, mCodeEt.getText().toString(),
                            YKWindowUtils.getStatisticsInfo());
                    send(tradeBuilder);
                } else {
                    // Bound card: recharge Amount; on success onResponse starts the order query.
                    YKCmbcRechargeBuilder rechargeBuilder = new YKCmbcRechargeBuilder();
                    rechargeBuilder.buildPostData(userId, token, Amount, mCodeEt.getText().toString(),
                            YKWindowUtils.getStatisticsInfo());
                    send(rechargeBuilder);
                }
                break;
            case R.id.bt_left_btn:
                finish();
                break;
        }
    }

    /**
     * The builder is the item's context object, which onResponse routes by.
     */
    private void send(YKJsonBuilder builder) {
        YKConnectionItem item = new YKConnectionItem(builder.getRequestURL(), builder.getPostData(), this);
        item.setContextObject(builder);
        // Queued on the shared YKNetInterface; the reply comes back in onResponse on this
        // activity.
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    @Override
    public void onResponse(YKNetworkError error, YKConnectionItem item) {
        // Dismissed on every reply; the steps that send another request show it again.
        mdlg.dismiss();
        if (error != null) {
            YKUiHelper.ToastNetWorkErrorMessage(error);
            return;
        }
        try {
            String jsonString = new String(item.getResponseData(), item.getContentEncode());
            Object tag = item.getContextObject();
            // Checked before the generic parse: a buy reply goes to the result screen whether it
            // succeeded or not, so its errors are not shown here.
            if (tag instanceof YKSubmitBuyBuilder) {
                // 购买结果: success or failure goes to the result screen, as from YKPayFullActivity
                YKSubmitBuyParser buyParser = new YKSubmitBuyParser();
                buyParser.parseJsonData(jsonString);
                // pay, not Amount: the result screen shows the amount bought.
                buyParser.setAmount(pay);
                Intent intent = new Intent(this, YKTurnResultActivity.class);
                intent.setAction(YKTurnResultActivity.ACTION_TURN_IN);
                intent.putExtra("parser", buyParser);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                return;
            }
            YKJsonParser parser = new YKJsonParser();
            parser.parseJsonData(jsonString);
            // A failure in any other step shows the server message in the hint row and ends the
            // chain; the user can retry with the confirm button.
            if (!parser.getIsSuccess()) {
                mHintLin.setVisibility(View.VISIBLE);
                mhintTv.setText(parser.getMessage());
                return;
            }
            // INVISIBLE rather than GONE keeps its space, so the layout does not shift.
            mHintLin.setVisibility(View.INVISIBLE);
            String userId = YKPreferencesHelper.getLoginUserId();
            String token = YKPreferencesHelper.getLoginUserToken();
            if (tag instanceof YKCmbcRechargeBuilder) {
                // 充值已受理，查询充值订单
                mdlg.show();
                YKQueryRechargeBuilder queryBuilder = new YKQueryRechargeBuilder();
                // The orderNumber in the recharge reply names the order to query.
                queryBuilder.buildPostData(userId, token,
                        parser.getResultJsonObject().get("orderNumber").getAsString(),
                        YKWindowUtils.getStatisticsInfo());
                send(queryBuilder);
            } else if (tag instanceof YKQueryRechargeBuilder) {
                // 充值到账，继续购买
                mdlg.show();
                YKSubmitBuyBuilder buyBuilder = new YKSubmitBuyBuilder();
                // Buys pay on projectId; the reply lands in the YKSubmitBuyBuilder branch above.
                buyBuilder.buildPostData(userId, token, projectId, pay, YKWindowUtils.getStatisticsInfo());
                send(buyBuilder);
            } else if (tag instanceof YKBankTradeBuilder) {
                // 绑卡成功: the caller's extras go on, result/message to the result screen, else
                // projectId to the buy
                Intent intent = new Intent(getIntent());
                // Only the presence of the "result" key is checked; its value does not matter
                // here.
                intent.setClass(this, getIntent().hasExtra("result") ? YKResultActivity.class
                        : YKTurnInActivity.class);
                startActivity(intent);
                // Finished so that Back does not return to a code that has already been used.
                finish();
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged; the dialog was already dismissed above.
            YKLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Disables the button and counts 60 seconds in 1-second ticks before enabling it again.
     */
    private void startCountDownTimer() {
        mCodeBt.setEnabled(false);
        mCodeBt.setBackgroundResource(R.drawable.bt_none_bg_code);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 45500 ms shows 45.
                mCodeBt.setText(getString(R.string.send_code, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Restores the label and background so the user can request a new code.
                mCodeBt.setText(R.string.send_sms_identifying_code);
                mCodeBt.setBackgroundResource(R.drawable.login_seletor_get_code);
                mCodeBt.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no tick touches the button after the screen is gone.
        timer.cancel();
        // Counterpart of addConnectionItem in send, given this listener.
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }
}
