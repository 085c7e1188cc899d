/*
 * Login screen that takes a phone number, checks it as it is typed, and asks the server to send an
 * SMS code for login or registration. On success it opens YKLoginCodeActivity with the entry
 * context and finishes. onCreate runs initViews, initTitle, initListener and initData in that
 * order, and the click handler relies on the builder, item and dialog that initData creates. The
 * static listener classes hold the activity weakly and read its private fields directly. The
 * request goes out through YKNetInterface with this activity passed as its listener, so the result
 * comes back to onResponse.
 */
package com.valrolio.simplefinance.yklogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.R;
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
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * @ClassName: YKLoginActivity
 * @Description: 登录页
 */
public class YKLoginActivity extends YKBaseActivity implements YKConnectionItemListener {
    /**
     * Used as the log tag when the response cannot be decoded in onResponse.
     */
    public static final String TAG = YKLoginActivity.class.getSimpleName();

    private EditText mPhoneNumberEt;
    private TextView mHintTv;
    private LinearLayout mHintLl;
    private Button mNextBt;
    private CheckBox mRuleCk;

    private TextView titleTv;
    private Button backBt;
    private int getCodeCount;
    private YKRequestSmsBuilder builder;
    /**
     * A single connection item serves every Next click: each click refills it with the builder and
     * fresh post data before queueing it again.
     */
    private YKConnectionItem item;
    /**
     * Shown when a request is queued and dismissed at the very start of onResponse, so it closes
     * on error and on success alike.
     */
    private YKLoadingDialog dialog;
    private ImageView mbannerIv;
    private TextView ruleTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_login);

        // initListener needs views found by both initViews (phone field, rule text) and initTitle
        // (back button), so it must run after them.
        initViews();
        initTitle();
        initListener();
        initData();
    }

    private void initViews() {
        mPhoneNumberEt = (EditText) findViewById(R.id.et_phoneNumber);
        mHintTv = (TextView) findViewById(R.id.tv_hint1);
        mHintLl = (LinearLayout) findViewById(R.id.hint1);
        mNextBt = (Button) findViewById(R.id.bt_next);
        mRuleCk = (CheckBox) findViewById(R.id.ck_rule);
        mbannerIv = (ImageView) findViewById(R.id.iv_banner);
        ruleTv = (TextView) findViewById(R.id.tv_login_rule_click);
        // 默认显示软键盘，并调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    /**
     * @Description 标题
     */
    private void initTitle() {
        titleTv = (TextView) findViewById(R.id.tv_title_prompt);
        backBt = (Button) findViewById(R.id.bt_left_btn);
        titleTv.setText(R.string.fill_phone_number);
    }


    private void initListener() {
        mPhoneNumberEt.addTextChangedListener(new registerTextWatcher(this));
        backBt.setOnClickListener(new LoginOnClickListener(this));
        mNextBt.setOnClickListener(new LoginOnClickListener(this));

        // The first clickable span covers protocol_1, while the second starts one character after
        // it ends. For a protocol_1 of length 5, the spans are [0,5) and [6,end), so the first
        // character of protocol_2 opens nothing. The gray color span covers the whole text.
        String protocol1 = getString(R.string.protocol_1);
        String protocol2 = getString(R.string.protocol_2) ;
        SpannableString spanStr = new SpannableString(protocol1 + protocol2);
        spanStr.setSpan(new NoLineClickSpan(1), 0 ,protocol1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new NoLineClickSpan(2), protocol1.length()+1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_gray)), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ruleTv.setText(spanStr);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        ruleTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Holds the activity through a WeakReference so a pending listener does not keep a finished
     * activity alive. mActivity is re-read from the reference on every click.
     */
    private static class LoginOnClickListener implements View.OnClickListener {
        private WeakReference<YKLoginActivity> mWeakActivity;
        private YKLoginActivity mActivity;

        public LoginOnClickListener(YKLoginActivity mActivity) {
            mWeakActivity = new WeakReference<YKLoginActivity>(mActivity);
        }

        @Override
        public void onClick(View v) {
            mActivity = mWeakActivity.get();
            if (mActivity != null) {
                switch (v.getId()) {
                    case R.id.bt_next:
                        MobclickAgent.onEvent(mActivity,"eventLoginNext");
                        // The SMS request is only sent once the agreement box is ticked; otherwise
                        // a toast asks the user to accept the agreement first.
                        if (mActivity.mRuleCk.isChecked()) {
                            mActivity.dialog.show();
                            // getCodeCount is set to 1 in initData and never changed here, so
                            // every request from this screen passes 1, along with the
                            // login-or-register type.
                            mActivity.builder.buildPostData(mActivity.mPhoneNumberEt.getText().toString(), YKRequestSmsBuilder.YKSMSRequestTypeRegistorLogin, mActivity.getCodeCount, YKWindowUtils.getStatisticsInfo());
                            // Tagging the item with the builder is what lets onResponse recognise
                            // this reply as an SMS-request result.
                            mActivity.item.setContextObject(mActivity.builder);
                            mActivity.item.setConnectionItemInfomation(mActivity.builder.getRequestURL(), mActivity.builder.getPostData(), mActivity);
                            YKNetInterface.getInstance().addConnectionItem(mActivity.item);
                        }else {
                            mActivity.showShortToast("请先"+mActivity.getString(R.string.protocol_1)+mActivity.getString(R.string.protocol_2));
                        }

                        break;
                    case R.id.bt_left_btn:
                        mActivity.goBack();
                        break;
                }
            }
        }
    }

    @Override
    public void onResponse(YKNetworkError error, YKConnectionItem item) {
        // Dismissed before any branch, so the dialog never stays up after a reply or a network
        // error.
        dialog.dismiss();
        if (error != null) {
            YKUiHelper.ToastNetWorkErrorMessage(error);
        } else {
            try {
                // Decodes the raw bytes with the item's content encoding. If that encoding is
                // unsupported, the exception is only logged and the screen shows nothing further.
                String response = new String(item.getResponseData(), item.getContentEncode());
                if (item.getContextObject() instanceof YKRequestSmsBuilder) {
                        //处理返回json数据
                        YKJsonParser parser = new YKJsonParser();
                        parser.parseJsonData(response);
                        if (parser.getIsSuccess()) {
                            // 返回成功，否则显示提示信息
                            Intent intent = getIntent();
                            //入口类型
                            int entryType = YKEnumType.EntryLoginType.FROM_HOME.value;
                            Bundle bundle = new Bundle();

                            if (intent.hasExtra("entryType")) {
                                entryType = intent.getExtras().getInt("entryType");
                            }
                            bundle.putInt("entryType", entryType);
                            // projectId is passed on only when the caller supplied it; otherwise
                            // the bundle omits the key.
                            if (intent.hasExtra("projectId")) {
                                String projectId = intent.getStringExtra("projectId");
                                bundle.putString("projectId", projectId);
                            }
                            bundle.putString("PhoneNumber", mPhoneNumberEt.getText().toString());

                            JsonObject resultObj = parser.getResultJsonObject();
                            // isNew and description are copied only when the result object exists
                            // and contains them. Each is read with getAsString.
                            if (resultObj != null && resultObj.has("isNew")) {
                                String isNew = resultObj.get("isNew").getAsString();
                                bundle.putString("isNew", isNew);
                            }

                            if (resultObj != null && resultObj.has("description")) {
                                String description = resultObj.get("description").getAsString();
                                bundle.putString("description", description);
                            }

                            startActivity(YKLoginCodeActivity.class, bundle);
                            // Finishing here removes the login screen from the stack once the code
                            // screen is started.
                            this.finish();
                        } else {
                            // On a failed reply the server's message is shown in the hint row, and
                            // the user stays on this screen.
                            mHintLl.setVisibility(View.VISIBLE);
                            mHintTv.setText(parser.getMessage());
                        }
                }
            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG, e.toString());
            }
        }
    }


    private void initData() {
        getCodeCount = 1;
        builder = new YKRequestSmsBuilder();
        item = new YKConnectionItem();
        dialog = new YKLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void goBack() {
        // Posts a MAIN_SWITCH message carrying "0" on the default EventBus before closing, for
        // whichever subscribers handle that type.
        EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.MAIN_SWITCH.value, String.valueOf(0)));
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // goBack already calls finish; super.onBackPressed then runs its own default handling as
        // well.
        goBack();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Passes this activity to removeConnectionItem, the same object given as listener when the
        // item was queued.
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }
    /**
     * Same weak-reference pattern as LoginOnClickListener, re-reading the activity on each text
     * change.
     */
    private static class registerTextWatcher implements TextWatcher {
        private WeakReference<YKLoginActivity> mWeakActivity;
        private YKLoginActivity mActivity;
        public registerTextWatcher(YKLoginActivity mActivity) {
            mWeakActivity = new WeakReference<YKLoginActivity>(mActivity);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            mActivity = mWeakActivity.get();
            if (mActivity != null) {
                // The Next button is enabled only at exactly 11 characters that also pass
                // isMobileNO; 11 invalid characters, or more than 11, disable it and show the hint.
                if (mActivity.mPhoneNumberEt.getText().length() == 11) {
                    if (YKStringUtils.isMobileNO(mActivity.mPhoneNumberEt.getText().toString())) {
                        YKUiHelper.changeButtonStatus(mActivity.mNextBt, true);
                        mActivity.mHintLl.setVisibility(View.INVISIBLE);
                        mActivity.mHintTv.setText("");
                    } else {
                        //格式错误
                        YKUiHelper.changeButtonStatus(mActivity.mNextBt, false);
                        mActivity.mHintLl.setVisibility(View.VISIBLE);
                        mActivity.mHintTv.setText(mActivity.getString(R.string.phone_number_hint));
                    }
                } else {
                    YKUiHelper.changeButtonStatus(mActivity.mNextBt, false);
                    if (mActivity.mPhoneNumberEt.getText().length() > 11) {
                        //格式错误
                        mActivity.mHintLl.setVisibility(View.VISIBLE);
                        mActivity.mHintTv.setText(mActivity.getString(R.string.phone_number_hint));
                    }
                }
                // An empty field always clears the hint. A length between 1 and 10 leaves the hint
                // as it was: after typing 12 characters the hint shows, deleting back to 10
                // disables the button but keeps the hint, and deleting to 0 hides it.
                if (TextUtils.isEmpty(mActivity.mPhoneNumberEt.getText())) {
                    mActivity.mHintLl.setVisibility(View.INVISIBLE);
                    mActivity.mHintTv.setText("");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the activity itself receives hides the keyboard for the phone field, and the
        // helper's result is returned as the handled flag.
        return YKUiHelper.hideSoftInputFromWindow(mPhoneNumberEt);
    }


    /**
     * ClickableSpan drawn without an underline; type chooses which bundled asset page the web view
     * opens.
     */
    private static class NoLineClickSpan extends ClickableSpan {

        private int type;

        private NoLineClickSpan(int type) {
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            //进入webview
            Intent intent = new Intent(YKSimpleFinanceApp.getInstance().getApplicationContext(), YKShowWebViewActivity.class);
            switch (type) {
                case 1:
                    intent.putExtra("webUrl", "file:///android_asset/jlcfu.html");
                    break;
                case 2:
                    intent.putExtra("webUrl", "file:///android_asset/jlcyc.html");
                    break;
                // Any type other than 1 or 2 starts the web view without a webUrl extra;
                // initListener only creates types 1 and 2.
                default:
                    break;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YKSimpleFinanceApp.getInstance().getApplicationContext().startActivity(intent);
        }
    }
}
