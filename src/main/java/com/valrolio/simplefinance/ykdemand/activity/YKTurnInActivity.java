/*
 * Runs the purchase screen for one project: it loads the user's purchase limits and balances from
 * the server, checks the typed amount against them, and sends the user on to one of three payment
 * screens. onCreate binds the views and listeners, then initBackData has to run before initData,
 * because initData reuses the builder and connection item that initBackData creates. initData
 * queues the request, and onResponse stores the minimum, the purchasable maximum and the balance
 * in fields. The text listener and the click listener both read those fields. Pull-to-refresh and
 * a TURNIN_FAIL event repeat the load, while a TUNIN_SUCCESS event closes the screen.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
import com.valrolio.simplefinance.ykbaselib.ykwidget.CustomDialog;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.model.YKLoadBuyBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKLoadBuyParser;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.widget.YKMoneyEditText;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * The activity is its own network listener: the request it queues in initData reports back through
 * onResponse on this same instance.
 */
public class YKTurnInActivity extends YKBaseActivity implements YKConnectionItemListener {
    /**
     * 获取项目id
     */
    private String projectId = "";
    private TextView titleTv;
    private Button backBt;
    private TextView mBuyTv;
    private TextView mHintTv;
    private YKMoneyEditText mBuyEt;
    private Button mNextBt;
    /**
     * Created once in initBackData and reused by every load; initData rebuilds its post data each
     * time, so it always carries the current login user and token.
     */
    private YKLoadBuyBuilder loadBuilder;
    /**
     * Also reused on every load; its context object is set to loadBuilder so that onResponse can
     * recognise which request a reply belongs to.
     */
    private YKConnectionItem loaditem;
    /**
     * 是否绑卡
     */
    private int isBindCard;
    /**
     * 账户余额
     */
    private double accountRemainAmount;
    /**
     * 日志输出
     **/
    private final String TAG = YKTurnInActivity.class.getSimpleName();
    /**
     * Replaced with a new dialog on each initData call; onResponse dismisses whichever one is
     * current.
     */
    private YKLoadingDialog dialog;
    /**
     * 输入框，提示文字
     */
    private LinearLayout mHintLl;
    /**
     * 最低购买
     */
    private double limitMoney;
    /**
     * 最高购买
     */
    private double maxMoney;
    /**
     * 可以购买的金额
     */
    private double canBuyAmount;
    /**
     * 协议同意按钮
     */
    private CheckBox mRuleCk;
    /**
     * Its refresh indicator is ended in onResponse on both the error path and the success path.
     */
    private PullToRefreshScrollView rootLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_activity);
        initViews();
        initTitle();
        initListener();
        initBackData();
        // initData needs loadBuilder and loaditem from initBackData and the views from initViews,
        // so this order matters.
        initData();
    }


    /**
     * 接收 消息
     *
     * @param event 事件
     */
    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // A success event closes the screen. A failure event reloads the data, so the limits and
        // balance reflect the server again.
        if (event.getType() == YKEnumType.MessageType.TUNIN_SUCCESS.value) {
            finish();
        } else if (event.getType() == YKEnumType.MessageType.TURNIN_FAIL.value) {
            initData();
        }
    }

    private void initViews() {
        mBuyTv = (TextView) findViewById(R.id.recharge_tv_balance);
        mHintTv = (TextView) findViewById(R.id.tv_hint1);
        mBuyEt = (YKMoneyEditText) findViewById(R.id.et_money);
        mNextBt = (Button) findViewById(R.id.bt_next);
        mHintLl = (LinearLayout) findViewById(R.id.hint1);
        rootLayout = (PullToRefreshScrollView) findViewById(R.id.root_srfl);
        mRuleCk = (CheckBox) findViewById(R.id.ck_rule);
    }

    /**
     * 接收上一个界面传的数据
     */
    private void initBackData() {
        Intent data = getIntent();
        // If the extra is absent, projectId stays empty and that empty value is still posted in
        // initData.
        if (data.hasExtra("projectId")) {
            projectId = data.getExtras().getString("projectId");
        }
        loadBuilder = new YKLoadBuyBuilder();
        loaditem = new YKConnectionItem();
    }

    private void initTitle() {
        titleTv = (TextView) findViewById(R.id.tv_title_prompt);
        backBt = (Button) findViewById(R.id.bt_left_btn);
        titleTv.setText(R.string.buy);
    }

    /**
     * 事件监听
     */
    private void initListener() {
        backBt.setOnClickListener(new buyOnclickListener(this));
        mNextBt.setOnClickListener(new buyOnclickListener(this));

        /**
         *监听输入框输入内容
         * */
        mBuyEt.setOnTextChangedListener(new YKMoneyEditText.OnTextChangedListener() {
            //使用弱引用防止出现内存泄漏现象
            private WeakReference<YKTurnInActivity> mWeakReference = new WeakReference<YKTurnInActivity>(
                    YKTurnInActivity.this);

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
                final YKTurnInActivity selfActivity = mWeakReference.get();
                if (selfActivity != null) {
                    // Empty text or a lone "." cannot be parsed as an amount, so these fall to the
                    // final branch, which disables the button and hides the hint.
                    if (!TextUtils.isEmpty(charSequence) && !charSequence.toString().trim().
                            substring(0).equals(".")) {
                        /**
                         * 如果limitMoney 大于 maxMoney 提示信息 为小于等于maxMoney 满足输入框点值，但是如果
                         * maxMoney小于1 提示必须为1.00才能点满
                         * */
                        if (limitMoney > maxMoney && maxMoney != 0) {
                            if (maxMoney < 1) {
                                mHintTv.setText(selfActivity.getString(R.string.turn_in_less_one));
                                mHintLl.setVisibility(View.VISIBLE);
                            } else {
                                mHintTv.setText(selfActivity.getString(R.string.turn_in_less_hundred,
                                        YKStringUtils.formatMoneyString(maxMoney)));
                                mHintLl.setVisibility(View.VISIBLE);
                            }
                            YKUiHelper.changeButtonStatus(charSequence, mNextBt, true);
                        } else {
                            // Normal range check. With a minimum of 100 and a maximum of 5000:
                            // typing 50 shows the minimum hint and disables the button, typing
                            // 6000 shows the maximum hint, and typing 200 clears the hint and
                            // enables the button. When maxMoney is 0 the locked branch is skipped,
                            // so any amount above zero fails one of these two checks.
                            if (Double.valueOf(String.valueOf(charSequence))
                                    < limitMoney) {
                                mHintLl.setVisibility(View.VISIBLE);
                                mHintTv.setText(selfActivity.getString(R.string.turn_in_min_money,
                                        YKStringUtils.formatMoneyString(limitMoney)));
                                YKUiHelper.changeButtonStatus(charSequence, mNextBt, false);
                            } else if (Double.valueOf(String.valueOf(charSequence))
                                    > maxMoney) {
                                mHintLl.setVisibility(View.VISIBLE);
                                mHintTv.setText(selfActivity.getString(R.string.turn_in_max_money,
                                        YKStringUtils.formatStr(maxMoney)));
                                YKUiHelper.changeButtonStatus(charSequence, mNextBt, false);
                            } else {
                                mHintTv.setText("");
                                // INVISIBLE rather than GONE keeps the hint row's space reserved
                                // in the layout.
                                mHintLl.setVisibility(View.INVISIBLE);
                                YKUiHelper.changeButtonStatus(charSequence, mNextBt, true);
                            }
                        }
                    } else {
                        YKUiHelper.changeButtonStatus(charSequence, mNextBt, false);
                        mHintTv.setText("");
                        mHintLl.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
        //下拉刷新
        rootLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            private WeakReference<YKTurnInActivity> mWeakReference = new WeakReference<YKTurnInActivity>(
                    YKTurnInActivity.this);

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The reload runs only while the weak reference still resolves to the activity.
                final YKTurnInActivity selfActivity = mWeakReference.get();
                if (selfActivity != null) {
                    selfActivity.initData();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void initData() {
        // A new loading dialog is shown for each load, and touching outside it does not close it.
        // The Next button is disabled and the field is cleared, so an amount checked against old
        // limits cannot be submitted before the new ones arrive.
        dialog = new YKLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mNextBt.setEnabled(false);
        mBuyEt.setText("");
        // Posts the login user id, token, projectId and statistics info. The connection type set
        // next selects which request the builder describes.
        loadBuilder.buildPostData(YKPreferencesHelper.getLoginUserId(),
                YKPreferencesHelper.getLoginUserToken(), projectId, YKWindowUtils.getStatisticsInfo());
        loadBuilder.setConnectionType(YKConnectionType.YKConnectionTypeloadBuy);
        loaditem.setContextObject(loadBuilder);
        loaditem.setConnectionItemInfomation(loadBuilder.getRequestURL(), loadBuilder.getPostData(), this);
        // Queued on the shared network interface; the reply comes back in onResponse because this
        // activity was passed as the listener.
        YKNetInterface.getInstance().addConnectionItem(loaditem);
    }

    /**
     * 展示数据
     *
     * @param parser
     */
    private void showData(YKLoadBuyParser parser) {
        if (parser != null) {
            // Updates only the available-amount label and canBuyAmount; a null parser leaves both
            // at their previous values.
            mBuyTv.setText(getString(R.string.turn_in_available_yuan, YKStringUtils.formatStr(parser.getCanBuyAmount())));
            canBuyAmount = parser.getCanBuyAmount();
        }
    }

    /**
     * 服务协议的监听
     * */
    public void ruleClick(View view) {
        // Opens the service agreement in the web view activity. The public method taking a View
        // matches the signature Android uses for layout onClick attributes.
        Intent intent = new Intent(YKTurnInActivity.this, YKShowWebViewActivity.class);
        intent.putExtra("webUrl", "http://mobile.finance.example/app/static/service_agreement.shtml");
        startActivity(intent);
    }

    /**
     * 网络请求回调
     * */
    @Override
    public void onResponse(YKNetworkError error, YKConnectionItem item) {
        // The refresh indicator and loading dialog are closed before any branching, so an error
        // reply does not leave either one on screen.
        if (rootLayout != null) {
            rootLayout.onRefreshComplete();
        }
        dialog.dismiss();
        if (error != null) {
            YKUiHelper.ToastNetWorkErrorMessage(error);
        } else {
            try {
                // The response bytes are decoded with the encoding the item reports. An
                // unsupported encoding is only logged, and the screen keeps its old values.
                String jsonString = new String(item.getResponseData(), item.getContentEncode());
                Object tag = item.getContextObject();
                if (tag instanceof YKLoadBuyBuilder) {
                    YKLoadBuyParser parser = new YKLoadBuyParser();
                    parser.parseJsonData(jsonString);
                    if (parser.getIsSuccess()) {
                        showData(parser);
                        isBindCard = parser.getIsBindCard();
                        accountRemainAmount = parser.getAccountRemainAmount();
                        limitMoney = parser.getMinInvestAmount();
                        // maxMoney comes from the same canBuyAmount value that showData just
                        // stored, so after a successful load the two fields are equal.
                        maxMoney = parser.getCanBuyAmount();
                        // In the locked case the field is prefilled and disabled, and the button
                        // is enabled. Minimum 100 and can-buy 60 shows 60. Can-buy 0.5 with a
                        // balance of 10 shows 0.5, since the balance covers it. Can-buy 0.5 with a
                        // balance of 0.2 shows "1.00" with the less-than-one hint.
                        if (limitMoney > maxMoney && maxMoney != 0) {
                            mBuyEt.setEnabled(false);
                            if (maxMoney < 1) {
                                if (accountRemainAmount >= maxMoney) {
                                    mBuyEt.setText(YKStringUtils.formatMoneyString(maxMoney));
                                    mHintTv.setText(getString(R.string.turn_in_less_hundred,
                                            YKStringUtils.formatMoneyString(maxMoney)));
                                    mHintLl.setVisibility(View.VISIBLE);
                                } else {
                                    mBuyEt.setText("1.00");
                                    mHintTv.setText(R.string.turn_in_less_one);
                                    mHintLl.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mBuyEt.setText(YKStringUtils.formatMoneyString(maxMoney));
                                mHintTv.setText(getString(R.string.turn_in_less_hundred,
                                        YKStringUtils.formatMoneyString(maxMoney)));
                                mHintLl.setVisibility(View.VISIBLE);
                            }
                            YKUiHelper.changeButtonStatus(mNextBt, true);
                        } else {
                            // In the normal case the field becomes editable and the button stays
                            // off until the text listener accepts an amount.
                            mBuyEt.setEnabled(true);
                            YKUiHelper.changeButtonStatus(mNextBt, false);
                        }
                    } else {
                        // A server-level failure is shown as a toast, and every limit field keeps
                        // its previous value.
                        YKUiHelper.ToastServerErrorMessage(parser.getError(),
                                parser.getMessage());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG, e.toString());
            }
        }
    }

    /**
     * 返回键的监听
     */
    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same confirmation dialog as the title bar's back
        // button.
        goback();
    }

    private void goback() {
        DialogInterface.OnClickListener backClickListener = new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The positive "continue" button only closes the dialog; the negative "give up"
                // button closes it and finishes the activity.
                switch (i) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        finish();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        break;
                }
            }
        }; // 是否确认退出
        CustomDialog.Builder builder = new CustomDialog.Builder(YKTurnInActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage(R.string.turn_in_hint);
        builder.setPositiveButton("继续购买", backClickListener);
        builder.setNegativeButton("放弃", backClickListener);
        builder.create().show();
    }

    /**
     * 结束网络请求
     */
    @Override
    protected void onDestroy() {
        // Hands this listener to the shared network interface for removal before the base class
        // teardown runs.
        YKNetInterface.getInstance().
                removeConnectionItem(this);
        super.onDestroy();
    }

    /**
     * 按钮的点击事件类
     */
    private static class buyOnclickListener implements View.OnClickListener {
        /**
         * A static nested class that holds the activity only weakly; mActivity is overwritten from
         * the weak reference on every click.
         */
        private YKTurnInActivity mActivity;
        private WeakReference<
                YKTurnInActivity> mWeakReference;

        public buyOnclickListener(YKTurnInActivity activity) {
            mWeakReference = new WeakReference<
                    YKTurnInActivity>(activity);
        }

        @Override
        public void onClick(View v) {
            mActivity = mWeakReference.get();
            if (mActivity != null) {
                switch (v.getId()) {
                    case R.id.bt_next:
                        // Nothing is launched until the agreement box is checked; otherwise a
                        // toast asks the user to agree first.
                        if(mActivity.mRuleCk.isChecked()){
                            Intent intent = new Intent();
                            // Routing by balance: a balance of 0 goes to the zero-balance screen.
                            // Otherwise an amount within the balance goes to the full-payment
                            // screen and a larger amount goes to the partial-payment screen. With
                            // a balance of 300, typing 200 goes to full payment and 500 goes to
                            // partial payment.
                            if (mActivity.accountRemainAmount == 0) {
                                intent.setClass(mActivity,
                                        YKPayZeroActivity.class);
                                // With the field locked at or below one unit the fetched
                                // canBuyAmount is sent instead of the text, since the prefill may
                                // show "1.00" rather than the real amount.
                                if (mActivity.canBuyAmount <= 1 && !mActivity.mBuyEt.isEnabled()) {
                                    intent.putExtra("pay", mActivity.canBuyAmount);
                                } else {
                                    intent.putExtra("pay", Double.parseDouble(mActivity.mBuyEt.getText().toString()));
                                }
                            } else if (Double.parseDouble(mActivity.mBuyEt.getText().toString())
                                    <= mActivity.accountRemainAmount) {
                                // The full-payment and partial-payment screens also receive the
                                // balance, so they can show it alongside the amount to pay.
                                intent.setClass(mActivity, YKPayFullActivity.class);
                                intent.putExtra("balance",mActivity.accountRemainAmount);
                                if (mActivity.canBuyAmount <= 1 && !mActivity.mBuyEt.isEnabled()) {
                                    intent.putExtra("pay", mActivity.canBuyAmount);
                                } else {
                                    intent.putExtra("pay", Double.parseDouble(mActivity.mBuyEt.getText().toString()));
                                }
                            } else if (Double.parseDouble(mActivity.mBuyEt.getText().toString())
                                    > mActivity.accountRemainAmount) {
                                intent.setClass(mActivity,
                                        YKPayLessActivity.class);
                                intent.putExtra("balance",mActivity.accountRemainAmount);
                                if (mActivity.canBuyAmount <= 1 && !mActivity.mBuyEt.isEnabled()) {
                                    intent.putExtra("pay", mActivity.canBuyAmount);
                                } else {
                                    intent.putExtra("pay", Double.parseDouble(mActivity.mBuyEt.getText().toString()));
                                }
                            }
                            // These extras are added on every route, under the keys "isBinCard"
                            // and "projectId".
                            intent.putExtra("isBinCard", mActivity.isBindCard);
                            intent.putExtra("projectId", mActivity.projectId);
                            mActivity.startActivity(intent);
                        }else{
                            mActivity.showShortToast("请先同意"+mActivity.getString(R.string.turn_in_management_agreement));
                        }
                        break;
                    case R.id.bt_left_btn:
                        // The title bar back button asks for the same confirmation as the hardware
                        // back key.
                        mActivity.goback();
                        break;
                }
            }
        }
    }
}
