/*
 * Runs the withdrawal confirmation page. It shows the logged-in user's masked phone number, lets
 * the user request an SMS code, and submits that code with the amount taken from the launching
 * Intent. Both requests go through the shared YKNetInterface queue with this activity as listener.
 * onResponse tells them apart by the builder stored as each item's context object. A 60-second
 * countdown starts when the page opens and on each code request, and while it runs, leaving the
 * page asks for confirmation first.
 */
package com.valrolio.simplefinance.ykaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.model.YKCashApplyBuilder;
import com.valrolio.simplefinance.ykaccount.model.YKCashApplyParser;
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
import com.valrolio.simplefinance.ykbaselib.ykwidget.CustomDialog;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.yklogin.model.SmsContent;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import java.io.UnsupportedEncodingException;

/**
 * 提现验证码
 */
public class YKWithDrawCodeActivity extends YKBaseActivity implements
		YKConnectionItemListener {

	private static final String TAG = YKWithDrawCodeActivity.class
			.getSimpleName();
	// 手机号
	private TextView mPhoneTv;
	// 验证码编辑框
	private EditText mCodeEt;
	// 验证码获取按钮
	private Button mCodeBt;
	// 验证按钮
	private Button mConfirmBt;
	// 返回键
	private Button backBt;
	// 提示框
	private LinearLayout mHintLin;
	private TextView mhintTv;
	// 网络请求
	YKConnectionItem mGetCodeitem, mConfirmitem;
	// 倒计时
	private CountDownTimer timer;
	/**
	 * Kept in a field so onDestroy can unregister it; it stays null if the SmsContent constructor
	 * throws.
	 */
	private SmsContent content;
	// 判断是否在计时中
	private boolean isCountDown;
	/**
	 * Created once in initData and reused: each code-button click calls buildPostData again on
	 * this same instance before queuing mGetCodeitem.
	 */
	private YKRequestSmsBuilder builder;
	// 菊花
	private YKLoadingDialog mdlg;
	// 提现金额
	private String Amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		setContentView(R.layout.checkwithdraw_activity);
		// initViews must run first because the later init methods dereference the views it looks
		// up, and initData's countdown writes to mCodeBt; initTitle must also precede
		// initListener, which sets a listener on backBt.
		initViews();
		initTitle();
		// 添加监听器
		initListener();
		// 初始化数据
		initData();

	}

	@Override
	public void onEvent(EventMessage msg) {
		super.onEvent(msg);
		// 收到用户提现成功消息关闭此页面
		if (msg.getType() == YKEnumType.MessageType.WITHDRAL.value) {
			finish();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mPhoneTv = (TextView) findViewById(R.id.tv_phoneNumber);
		mCodeEt = (EditText) findViewById(R.id.et_password);
		mCodeBt = (Button) findViewById(R.id.bt_get_sms_identifying_code);
		mConfirmBt = (Button) findViewById(R.id.bt_register);
		mHintLin = (LinearLayout) findViewById(R.id.lin_hint1);
		mhintTv = (TextView) findViewById(R.id.tv_hint1);
		// Only the confirm request shows this dialog, but onResponse dismisses it for every reply,
		// including SMS-code replies and errors.
		mdlg = new YKLoadingDialog(this);
		mdlg.setCanceledOnTouchOutside(false);
	}

	private void initTitle() {
		TextView titleTv = (TextView) findViewById(R.id.tv_title_prompt);
		backBt = (Button) findViewById(R.id.bt_left_btn);
		titleTv.setText(R.string.withdraw_ok);
	}

	/**
	 * 添加监听器
	 */
	private void initListener() {
		mCodeEt.addTextChangedListener(new WithDrawTextWatcher());
		mCodeBt.setOnClickListener(new WithDrawOnClickListener());
		mConfirmBt.setOnClickListener(new WithDrawOnClickListener());
		backBt.setOnClickListener(new WithDrawOnClickListener());
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// Null when the Intent has no "Amount" extra; the value is passed unchanged into the cash
		// request and onto the result parser.
		Amount = intent.getStringExtra("Amount");
		String phoneNumber = YKPreferencesHelper.getLoginUserPhoneNum();
		// 内容查询者，添加content观查类，监听sms数据库的改变,自动填充验证码
		try {
			content = new SmsContent(this, new Handler(), mCodeEt);
			Uri uri = Uri.parse("content://sms/");
			getContentResolver().registerContentObserver(uri, true, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPhoneTv.setText(getString(R.string.withdraw_phone_hint,
				YKStringUtils.PhonenNumberPwd(phoneNumber)));
		// Two separate items keep each request's context object apart; both are reused on every
		// click rather than recreated.
		mGetCodeitem = new YKConnectionItem();
		mConfirmitem = new YKConnectionItem();
		// 默认开始倒计时
		startCountDownTimer();
		builder = new YKRequestSmsBuilder();
	}

	private class WithDrawTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field rather than s; for example, typing "1" enables the button, and
			// deleting back to "" disables it and restores the grey background.
			if (mCodeEt.getText() != null
					&& !mCodeEt.getText().toString().equals("")) {
				mConfirmBt.setEnabled(true);
				mConfirmBt
						.setBackgroundResource(R.drawable.login_seletor_commit);
			} else {
				// button是否可用
				mConfirmBt.setEnabled(false);
				// button背景
				mConfirmBt.setBackgroundResource(R.drawable.bt_none_bg);
			}
		}

	}

	/**
	 * One class serves the code, confirm and back buttons, dispatched by view id.
	 */
	private class WithDrawOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 获取验证码
			case R.id.bt_get_sms_identifying_code:
				// The countdown starts before the request is queued, so a failed request still
				// leaves the button locked until the timer ends.
				startCountDownTimer();
				// The 1 is a request argument passed to YKRequestSmsBuilder as it stands.
				builder.buildPostData(YKPreferencesHelper.getLoginUserPhoneNum(), YKRequestSmsBuilder.YKSMSRequestTypeCashApply, 1, YKWindowUtils.getStatisticsInfo());
				// This context object is what routes the reply to the YKRequestSmsBuilder branch
				// of onResponse.
				mGetCodeitem.setContextObject(builder);
				mGetCodeitem.setConnectionItemInfomation(
						builder.getRequestURL(), builder.getPostData(),
						YKWithDrawCodeActivity.this);
				YKNetInterface.getInstance().addConnectionItem(mGetCodeitem);				
				break;
			// 验证
			case R.id.bt_register:
				mdlg.show();
				// A fresh builder per confirm makes the item's context object a
				// YKCashApplyBuilder, selecting the cash branch in onResponse; the code is sent as
				// the raw field text.
				YKCashApplyBuilder CashApplybuilder = new YKCashApplyBuilder();
				CashApplybuilder.buildPostData(
						YKPreferencesHelper.getLoginUserId(),
						YKPreferencesHelper.getLoginUserToken(), mCodeEt
								.getText().toString(), Amount, YKWindowUtils
								.getStatisticsInfo());
				mConfirmitem.setContextObject(CashApplybuilder);
				mConfirmitem.setConnectionItemInfomation(
						CashApplybuilder.getRequestURL(),
						CashApplybuilder.getPostData(),
						YKWithDrawCodeActivity.this);
				YKNetInterface.getInstance().addConnectionItem(mConfirmitem);
				break;
			// 标题栏返回键
			case R.id.bt_left_btn:
				goBack();
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onResponse(YKNetworkError error, YKConnectionItem item) {
		// Dismissed first so the dialog closes whatever the request type or outcome.
		mdlg.dismiss();
		if (error != null) {
			YKUiHelper.ToastNetWorkErrorMessage(error);
		} else {
			try {
				String jsonString = new String(item.getResponseData(),
						item.getContentEncode());
				if (item.getContextObject() instanceof YKCashApplyBuilder) {
					YKCashApplyParser parser = new YKCashApplyParser();
					parser.parseJsonData(jsonString);
					Intent intent = new Intent(YKWithDrawCodeActivity.this,
							YKResultActivity.class);
					// Both outcomes open YKResultActivity with the parser, amount attached, as the
					// "Result" extra; failure also shows the server message in this page's hint
					// bar.
					if (parser.getIsSuccess()) {
						parser.setAmount(Amount);

						intent.putExtra("Result", parser);
						startActivity(intent);
					} else {
						mHintLin.setVisibility(View.VISIBLE);
						mhintTv.setText(parser.getMessage());
						parser.setAmount(Amount);
						intent.putExtra("Result", parser);
						startActivity(intent);
					}
				} else if (item.getContextObject() instanceof YKRequestSmsBuilder) {
					YKJsonParser parser = new YKJsonParser();
					parser.parseJsonData(jsonString);
					// INVISIBLE hides the hint but keeps its layout space; a failure shows the
					// server message instead.
					if (parser.getIsSuccess()) {
						mHintLin.setVisibility(View.INVISIBLE);
					} else {
						mHintLin.setVisibility(View.VISIBLE);
						mhintTv.setText(parser.getMessage());
					}
				}
			} catch (UnsupportedEncodingException e) {
				// On an unsupported encoding the reply is only logged, and the page is left
				// unchanged.
				YKLogUtil.e(TAG, e.toString());
			}
		}
	}

	/**
	 * The code button is re-enabled only in onFinish, so no click can start a second countdown
	 * while one is running.
	 */
	private void startCountDownTimer() {
		mCodeBt.setEnabled(false);
		isCountDown = true;
		mCodeBt.setBackgroundResource(R.drawable.bt_none_bg_code);
		// 60000 ms in total with a 1 ms tick interval; onTick shows whole seconds by integer
		// division, e.g. 59999 ms shows 59 and 1500 ms shows 1.
		timer = new CountDownTimer(60000, 1) {
			@Override
			public void onTick(long millisUntilFinished) {
				mCodeBt.setText(getString(R.string.send_code,
						(millisUntilFinished / 1000)));
			}

			@Override
			public void onFinish() {
				mCodeBt.setText(R.string.send_sms_identifying_code);
				mCodeBt.setBackgroundResource(R.drawable.login_seletor_get_code);
				mCodeBt.setEnabled(true);
				isCountDown = false;
			}
		};
		timer.start();
	}

	private void goBack() {
		// While counting down, a dialog offers a choice: the positive button just closes the
		// dialog and stays on the page, while the negative one finishes the activity.
		if (isCountDown) {
			DialogInterface.OnClickListener backClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						finish();
						break;
					}
				}
			};
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage(R.string.code_hint);
			builder.setPositiveButton("等待", backClickListener);
			builder.setNegativeButton("返回", backClickListener);
			builder.create().show();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the hardware back key through the same countdown confirmation as the title-bar
		// button.
		goBack();
	}

	@Override
	public void onDestroy() {
		// 如果计时程序还在运行，取消计时程序
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Called with this activity as the listener, so the queue is told about this page before
		// it goes away.
		YKNetInterface.getInstance().removeConnectionItem(this);
		// The SMS observer holds this page and its code field, so it goes with the page.
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
		super.onDestroy();
	}
}
