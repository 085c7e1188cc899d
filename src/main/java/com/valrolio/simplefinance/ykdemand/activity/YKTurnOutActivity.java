/*
 * Screen for moving money out of the product named by the "projectId" extra. load asks the server
 * for the amount that can be sold and its rules. The input listener enables Next only for an
 * amount above zero and within that limit. Both the load and the submit go through send, which
 * tags each connection item with its builder; onResponse branches on that tag. A submit reply is
 * passed on to the result screen together with the amount. Later events either close this screen
 * or reload it, and onDestroy unregisters the activity from the network queue.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.model.YKLoadSellBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKLoadSellParser;
import com.valrolio.simplefinance.ykdemand.model.YKSubmitSellBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKSubmitSellParser;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.widget.YKMoneyEditText;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import java.io.UnsupportedEncodingException;

/**
 * 转出: shows what can be sold, submits the amount and hands the result to YKTurnResultActivity.
 */
public class YKTurnOutActivity extends YKBaseActivity implements YKConnectionItemListener,
        View.OnClickListener {

    private final String TAG = YKTurnOutActivity.class.getSimpleName();
    private String projectId;
    private TextView mCanSellTv;
    private TextView mTipsTv;
    private TextView mHintTv;
    private LinearLayout mHintLl;
    private YKMoneyEditText mSellEt;
    private Button mNextBt;
    private PullToRefreshScrollView rootLayout;
    /**
     * Shown before each request and dismissed in onResponse; tapping outside it does not close it.
     */
    private YKLoadingDialog dialog;
    // 可转出金额
    private double canSellAmount;
    // 提交的转出金额
    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_activity);
        ((TextView) findViewById(R.id.tv_title_prompt)).setText(R.string.turn_out);
        mCanSellTv = (TextView) findViewById(R.id.tv_can_sell);
        mTipsTv = (TextView) findViewById(R.id.tv_tips);
        mHintTv = (TextView) findViewById(R.id.tv_hint1);
        mHintLl = (LinearLayout) findViewById(R.id.hint1);
        mSellEt = (YKMoneyEditText) findViewById(R.id.et_money);
        mNextBt = (Button) findViewById(R.id.bt_next);
        rootLayout = (PullToRefreshScrollView) findViewById(R.id.root_srfl);
        // Used only in the submit request.
        projectId = getIntent().getStringExtra("projectId");
        dialog = new YKLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        findViewById(R.id.bt_left_btn).setOnClickListener(this);
        mNextBt.setOnClickListener(this);
        mSellEt.setOnTextChangedListener(new YKMoneyEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入金额须大于0且不超过可转出金额
                double value = TextUtils.isEmpty(s) || ".".equals(s.toString()) ? 0 : Double.valueOf(s.toString());
                // Example: with a limit of 100.00, typing 150 sets over, shows the maximum hint
                // and disables Next. Input that is empty or just "." counts as 0, which also
                // disables Next.
                boolean over = value > canSellAmount;
                mHintTv.setText(over ? getString(R.string.turn_out_max_money,
                        YKStringUtils.formatMoneyString(canSellAmount)) : "");
                // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift
                // while typing.
                mHintLl.setVisibility(over ? View.VISIBLE : View.INVISIBLE);
                YKUiHelper.changeButtonStatus(s, mNextBt, value > 0 && !over);
            }
        });
        // Pulling the scroll view down repeats the load.
        rootLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                load();
            }
        });
        // Until this reply arrives, canSellAmount is 0, so any positive input counts as over the
        // limit.
        load();
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // 转出成功关闭页面, 失败重新加载
        if (event.getType() == YKEnumType.MessageType.TURNOUT_SUCCESS.value) {
            finish();
        } else if (event.getType() == YKEnumType.MessageType.TURNOUT_FAIL.value) {
            load();
        }
    }

    private void load() {
        dialog.show();
        // Clears any amount entered before the new limit is fetched.
        mSellEt.setText("");
        YKLoadSellBuilder builder = new YKLoadSellBuilder();
        builder.buildPostData(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken(),
                YKWindowUtils.getStatisticsInfo());
        send(builder);
    }

    /**
     * The builder is the item's context object, which onResponse routes by.
     */
    private void send(YKJsonBuilder builder) {
        YKConnectionItem item = new YKConnectionItem(builder.getRequestURL(), builder.getPostData(), this);
        item.setContextObject(builder);
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                dialog.show();
                // Kept in a field because the reply arrives later in onResponse, where it is
                // attached to the result.
                amount = Double.valueOf(mSellEt.getText().toString());
                YKSubmitSellBuilder builder = new YKSubmitSellBuilder();
                // The amount is sent as the entered text, not as the parsed double.
                builder.buildPostData(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken(),
                        projectId, mSellEt.getText().toString(), YKWindowUtils.getStatisticsInfo());
                send(builder);
                break;
            case R.id.bt_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onResponse(YKNetworkError error, YKConnectionItem item) {
        // Both the pull-refresh and the dialog are ended for every reply, including errors.
        rootLayout.onRefreshComplete();
        dialog.dismiss();
        if (error != null) {
            YKUiHelper.ToastNetWorkErrorMessage(error);
            return;
        }
        try {
            String jsonString = new String(item.getResponseData(), item.getContentEncode());
            // The builder attached in send identifies the request; a reply with any other context
            // object is ignored.
            if (item.getContextObject() instanceof YKLoadSellBuilder) {
                YKLoadSellParser parser = new YKLoadSellParser();
                parser.parseJsonData(jsonString);
                if (parser.getIsSuccess()) {
                    // The new limit applies from the next change in the input listener.
                    canSellAmount = parser.getCanSellAmount();
                    mCanSellTv.setText(getString(R.string.turn_out_can_sell,
                            YKStringUtils.formatMoneyString(canSellAmount)));
                    // The rules are shown one per line.
                    mTipsTv.setText(TextUtils.join("\n", parser.getRules()));
                } else {
                    YKUiHelper.ToastServerErrorMessage(parser.getError(), parser.getMessage());
                }
            } else if (item.getContextObject() instanceof YKSubmitSellBuilder) {
                // 成功或失败都到结果页
                YKSubmitSellParser parser = new YKSubmitSellParser();
                parser.parseJsonData(jsonString);
                // The amount is set on the parser before it is handed to the result screen.
                parser.setAmount(amount);
                Intent intent = new Intent(this, YKTurnResultActivity.class);
                intent.setAction(YKTurnResultActivity.ACTION_TURN_OUT);
                intent.putExtra("parser", parser);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        } catch (UnsupportedEncodingException e) {
            YKLogUtil.e(TAG, e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this listener from the network queue before the activity is destroyed.
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }
}
