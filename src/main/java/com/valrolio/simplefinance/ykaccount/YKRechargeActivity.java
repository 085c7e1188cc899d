/*
 * Collects a name, ID number, card number, chosen bank and phone number, and sends a request to
 * bind that bank card. The bank list is requested when the screen is created and again on every
 * start. onResponse passes that reply through ParserData into the popup's adapter. A bank is
 * picked with the popup's OK button or by a BANKLIST event that carries a position. Every text
 * edit and bank change runs checkInput, which enables confirm only when all five inputs are
 * non-empty. Confirm tags its request with the builder so onResponse can tell the bind reply apart
 * from the bank list reply.
 */
package com.valrolio.simplefinance.ykaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.model.YKBankInfo;
import com.valrolio.simplefinance.ykaccount.model.YKCmbcBindcardBuilder;
import com.valrolio.simplefinance.ykaccount.model.YKLoadBankListBuilder;
import com.valrolio.simplefinance.ykaccount.ykpayutils.BankInfoAdapter;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKErrorCodeType;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaselib.ykwidget.CustomDialogSingle;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKPhotographActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKRechargeCodeActivity;
import com.valrolio.simplefinance.ykdemand.model.YKBindBankInfo;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.model.YKUserAcount;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the network listener for both kinds of request it issues, so onResponse must separate
 * the replies by the connection item's context object.
 */
public class YKRechargeActivity extends YKBaseActivity implements
		YKConnectionItemListener {
	public static final String TAG = YKRechargeActivity.class.getSimpleName();

	/**
	 * Each has a RechargeTextWatcher, and all four must be non-empty, together with the bank
	 * label, before confirm is enabled.
	 */
	private EditText mNameEt, mIdCardEt, mBankNoEt, mPhoneNoEt;

	/**
	 * Enabled and restyled only by checkInput; its click sends the bind request.
	 */
	private Button mNextBt;

	private Button backBt;
	/**
	 * 选择发卡行
	 */
	private TextView mBankCardTv;
	private LinearLayout mSelectBankLin;
	private ListView bankListLv;
	/**
	 * Holds the bank list with its OK and Cancel buttons; it is built in iniPopupWindow, toggled
	 * by bankListClick, and dismissed by OK, Cancel or a BANKLIST event.
	 */
	private PopupWindow bankListPw;
	private BankInfoAdapter adapter;
	private Button mOkBt, mCancelBt;
	private Button mArrow;

	/**
	 * The same builder and connection item are reused for every bind attempt: each confirm click
	 * rebuilds the post data and resubmits the same item.
	 */
	private YKCmbcBindcardBuilder ykCmbcBindcardBuilder;
	private YKConnectionItem ykCmbcBindcardItem;
	/**
	 * Filled only by ParserData and shared with the adapter, so event positions and choseItem
	 * index into it.
	 */
	private List<YKBankInfo> bankInfos;
	/**
	 * Shown before every request and dismissed at the top of onResponse; it is created in
	 * initData, so onStart relies on onCreate having run first.
	 */
	private YKLoadingDialog dialog;
	/**
	 * Starts at 0 and changes only on a BANKLIST event, so pressing OK with no event picks the
	 * first bank when the list is non-empty.
	 */
	private int choseItem;

	/**
	 * Stays 0 unless the launching intent carries VerifyStatus; it is forwarded as the type of the
	 * YKBindBankInfo sent to the photograph screen.
	 */
	private int verifyStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargebindcard_activity);
		initViews();
		initTitle();
		iniPopupWindow();
		// Must come after iniPopupWindow and initTitle, because it attaches listeners to the
		// popup's OK and Cancel buttons and to the back button they create.
		initListener();
		initBackData();
		// Creates the dialog, builder and list that onStart and onResponse use, so it has to stay
		// in onCreate.
		initData();
	}

	private void initBackData() {
		if (getIntent().hasExtra("VerifyStatus")) {
			verifyStatus = getIntent().getIntExtra("VerifyStatus", 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the first one right after initData has already sent the
		// same request, so the bank list reloads whenever the screen returns to the foreground.
		dialog.show();
		YKLoadBankListBuilder builder = new YKLoadBankListBuilder();
		builder.buildPostData(YKWindowUtils.getStatisticsInfo());
		YKConnectionItem item = new YKConnectionItem();
		item.setConnectionItemInfomation(builder.getRequestURL(),
				builder.getPostData(), this);
		YKNetInterface.getInstance().addConnectionItem(item);
	};

	@Override
	public void onEvent(EventMessage event) {
		super.onEvent(event);
		// A WALIDATE or CHECKING message closes this screen.
		if (event.getType() == YKEnumType.MessageType.WALIDATE.value) {
			finish();
		} else if (event.getType() == YKEnumType.MessageType.BANKLIST.value) {
			// The event position must be a valid index into bankInfos; an out-of-range position
			// throws IndexOutOfBoundsException.
			mBankCardTv.setText(bankInfos.get(event.getPosition()).getBankName());
			choseItem = event.getPosition();
			checkInput();
			bankListPw.dismiss();
		} else if(event.getType()==YKEnumType.BinkCardStstus.CHECKING.value){
			finish();
		}
	}

	private void initViews() {
		mNameEt = (EditText) findViewById(R.id.et_inPutName);
		mIdCardEt = (EditText) findViewById(R.id.et_inPutIdCard);
		mBankNoEt = (EditText) findViewById(R.id.et_inputBankNo);
		mNextBt = (Button) findViewById(R.id.bt_confirm);
		mPhoneNoEt = (EditText) findViewById(R.id.et_inputPhoneNumber);
		mBankCardTv = (TextView) findViewById(R.id.bindcard_tv);
		mSelectBankLin = (LinearLayout) findViewById(R.id.bankList);
	}

	private void initTitle() {
		TextView titleTv = (TextView) findViewById(R.id.tv_title_prompt);
		backBt = (Button) findViewById(R.id.bt_left_btn);
		titleTv.setText(R.string.selectbankcard);
	}

	private void initListener() {
		mNextBt.setOnClickListener(new rechargeOnClick(this));
		mNameEt.addTextChangedListener(new RechargeTextWatcher(this));
		mIdCardEt.addTextChangedListener(new RechargeTextWatcher(this));
		mBankNoEt.addTextChangedListener(new RechargeTextWatcher(this));
		backBt.setOnClickListener(new rechargeOnClick(this));
		mPhoneNoEt.addTextChangedListener(new RechargeTextWatcher(this));
		mOkBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With an empty list, for example before the bank list reply arrives, nothing is
				// chosen and the popup just closes. With 3 banks and choseItem 2, the third name
				// is shown.
				if (choseItem >= 0 && choseItem < bankInfos.size()
						&& bankInfos.size() != 0) {
					mBankCardTv
							.setText(bankInfos.get(choseItem).getBankName());
					checkInput();
				}
				bankListPw.dismiss();
			}
		});
		mCancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the bank name makes checkInput disable confirm until a bank is chosen
				// again.
				mBankCardTv.setText("");
				checkInput();
				bankListPw.dismiss();
			}
		});
	}

	private void iniPopupWindow() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.banklist, null);
		bankListLv = (ListView) layout.findViewById(R.id.lv_popup_list);
		bankListPw = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives touches and keys; with a background and the
		// outside-touchable flag, a touch outside it closes it.
		bankListPw.setFocusable(true);
		mOkBt = (Button) layout.findViewById(R.id.bt_ok);
		mCancelBt = (Button) layout.findViewById(R.id.bt_cancel);
		bankListPw.setBackgroundDrawable(getResources().getDrawable(
				R.color.black));
		bankListPw.setOutsideTouchable(true);

	}

	/**
	 * 默认手机号
	 * 
	 * @param v
	 */
	public void defaultPhoneClick(View v) {
		// Both buttons only close the dialog; the prompt is purely informational.
		DialogInterface.OnClickListener ClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
		CustomDialogSingle.Builder builder = new CustomDialogSingle.Builder(
				this);
		builder.setTitle(R.string.default_phone);
		builder.setMessage(R.string.bindcard_default_phonenum);
		builder.setPositiveButton(getString(R.string.account_service_phone_call_dialog_sure),
				ClickListener);
		builder.create().show();
	}

	public void bankListClick(View v) {
		// Toggles the popup. The soft keyboard is hidden first so it does not cover the drop-down
		// shown below v.
		if (bankListPw.isShowing()) {
			bankListPw.dismiss();
		} else {
			YKUiHelper.hideSoftInputFromWindow(v);
			bankListPw.showAsDropDown(v);
		}
	}

	/**
	 * Static and holding the activity only weakly, so a listener that outlives the screen does not
	 * keep the activity reachable; each click re-reads the reference and is ignored once it is
	 * cleared.
	 */
	private static class rechargeOnClick implements View.OnClickListener {
		private YKRechargeActivity mActivity;
		private WeakReference<YKRechargeActivity> mWeakActivity;

		public rechargeOnClick(YKRechargeActivity activity) {
			mWeakActivity = new WeakReference<YKRechargeActivity>(activity);
		}

		@Override
		public void onClick(View v) {
			mActivity = mWeakActivity.get();
			if (mActivity == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.bt_confirm: {
				mActivity.dialog.show();
				YKUserAcount mUserAcount = YKUserAcount.getInstance();
				// The ID number is upper-cased and spaces are stripped from the card number, for
				// example "1234 5678" becomes "12345678"; the bank name is read from the label
				// text.
				mActivity.ykCmbcBindcardBuilder
						.buildPostData_phonenumber(
								mUserAcount.loadUserId(),
								mUserAcount.loadToken(),
								mActivity.mNameEt.getText().toString(),
								mActivity.mIdCardEt.getText().toString()
										.toUpperCase(), mActivity.mBankNoEt
										.getText().toString()
										.replaceAll(" ", ""),
								mActivity.mBankCardTv.getText().toString(),
								mActivity.mPhoneNoEt.getText().toString(),
								YKWindowUtils.getStatisticsInfo());
				// Tagging the item with the builder routes the reply into the bind branch of
				// onResponse; the bank list items built here are never tagged.
				mActivity.ykCmbcBindcardItem
						.setContextObject(mActivity.ykCmbcBindcardBuilder);
				mActivity.ykCmbcBindcardItem.setConnectionItemInfomation(
						mActivity.ykCmbcBindcardBuilder.getRequestURL(),
						mActivity.ykCmbcBindcardBuilder.getPostData(),
						mActivity);
				YKNetInterface.getInstance().addConnectionItem(
						mActivity.ykCmbcBindcardItem);
				break;
			}
			case R.id.bt_left_btn:
				// The back button simply closes the screen.
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Unlike rechargeOnClick it is an inner class, so checkInput runs on the enclosing activity;
	 * the weak reference only skips the call once the activity is gone.
	 */
	private class RechargeTextWatcher implements TextWatcher {
		private YKRechargeActivity mActivity;
		private WeakReference<YKRechargeActivity> mWeakActivity;

		public RechargeTextWatcher(YKRechargeActivity activity) {
			mWeakActivity = new WeakReference<YKRechargeActivity>(activity);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mActivity = mWeakActivity.get();
			if (mActivity != null) {
				checkInput();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	private void initData() {
		ykCmbcBindcardBuilder = new YKCmbcBindcardBuilder();
		ykCmbcBindcardItem = new YKConnectionItem();
		bankInfos = new ArrayList<>();
		dialog = new YKLoadingDialog(this);
		// Touches outside the loading dialog do not close it, so the user waits for each reply.
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
		YKLoadBankListBuilder builder = new YKLoadBankListBuilder();
		builder.buildPostData(YKWindowUtils.getStatisticsInfo());
		YKConnectionItem item = new YKConnectionItem();
		item.setConnectionItemInfomation(builder.getRequestURL(),
				builder.getPostData(), this);
		YKNetInterface.getInstance().addConnectionItem(item);

	}

	private void checkInput() {
		// Only emptiness is checked, so a one-character card number still enables confirm.
		if (!TextUtils.isEmpty(mIdCardEt.getText())
				&& !TextUtils.isEmpty(mBankCardTv.getText())
				&& !TextUtils.isEmpty(mNameEt.getText())
				&& !TextUtils.isEmpty(mBankNoEt.getText())
				&& !TextUtils.isEmpty(mPhoneNoEt.getText())) {
			mNextBt.setEnabled(true);
			mNextBt.setBackgroundResource(R.drawable.login_seletor_commit);
		} else {
			mNextBt.setEnabled(false);
			mNextBt.setBackgroundResource(R.drawable.bt_none_bg);
		}
	}

	/**
	 * Handles only the bank list reply type; any other type passes through without effect.
	 */
	private void ParserData(int Type, JsonObject paserData) {
		switch (Type) {
		// bank list response
		case YKConnectionType.YKConnectionTypeLoadBankList:
			JsonArray bankListJsonArray = paserData.get("bankList")
					.getAsJsonArray();
			// Cleared first so that a repeated reply, such as the one from onStart after initData,
			// replaces the list rather than appending to it.
			bankInfos.clear();
			for (int i = 0; i < bankListJsonArray.size(); i++) {
				YKBankInfo bankInfo = new YKBankInfo();
				// Each entry must have bankName, monthLimit, singleDayLimit, singleLimit and
				// bankIcon. Gson returns null for a missing key, so getAsString then throws a
				// NullPointerException that onResponse does not catch.
				bankInfo.setBankName(bankListJsonArray.get(i).getAsJsonObject()
						.get("bankName").getAsString());
				bankInfo.setMonthLimit(bankListJsonArray.get(i)
						.getAsJsonObject().get("monthLimit").getAsString());
				bankInfo.setSingleDayLimit(bankListJsonArray.get(i)
						.getAsJsonObject().get("singleDayLimit").getAsString());
				bankInfo.setSingleLimit(bankListJsonArray.get(i)
						.getAsJsonObject().get("singleLimit").getAsString());
				bankInfo.setBankIcon(bankListJsonArray.get(i).getAsJsonObject()
						.get("bankIcon").getAsString());
				bankInfos.add(bankInfo);
			}
			// A fresh adapter is set on each reply, so the ListView always shows the latest list.
			adapter = new BankInfoAdapter(this, bankInfos);
			bankListLv.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void onResponse(YKNetworkError networkError,
			YKConnectionItem connectionItem) {
		// Dismissed before anything else, so both the error and success paths leave no spinner
		// behind.
		dialog.dismiss();
		if (networkError != null) {
			YKUiHelper.ToastNetWorkErrorMessage(networkError);
		} else {
			try {
				// The response bytes are decoded with the item's own content encoding; an unknown
				// encoding lands in the catch below.
				String data = new String(connectionItem.getResponseData(),
						connectionItem.getContentEncode());
				YKJsonParser jsonParser = new YKJsonParser();
				jsonParser.parseJsonData(data);
				if (connectionItem.getContextObject() instanceof YKCmbcBindcardBuilder) {
					Log.e("###", data);
					if (jsonParser.getIsSuccess()) {
						final Intent mIntent = new Intent(this,
								YKRechargeCodeActivity.class);
						mIntent.putExtra("result",
								getString(R.string.validate_success));
						mIntent.putExtra("message", "成功绑定"
								+ YKStringUtils.BankNumberPwd(mBankNoEt
										.getText().toString()) + "为您的快捷卡");
						mIntent.putExtra("phoneNumber", mPhoneNoEt.getText()
								.toString());
						// checkPowerId is optional and is forwarded only when the result object
						// exists and has that key.
						if (jsonParser.getResultJsonObject() != null
								&& jsonParser.getResultJsonObject().has(
										"checkPowerId")) {
							mIntent.putExtra("checkPowerId", jsonParser
									.getResultJsonObject().get("checkPowerId")
									.getAsString());
						}
						mIntent.putExtra("isBindCard", YKEnumType.BandType.NOBAND.value);
						// The code screen opens only from the positive button, after the user has
						// acknowledged the notice.
						DialogInterface.OnClickListener ClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									startActivity(mIntent);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									break;
								}
							}
						};
						CustomDialogSingle.Builder builder = new CustomDialogSingle.Builder(
								this);
						builder.setTitle(R.string.kindness_info);
						builder.setMessage(R.string.bindcard);
						builder.setPositiveButton(
								getString(R.string.after_bind_card_commit_success_dialog_sure_bt),
								ClickListener);
						builder.create().show();
					} else {
						dialog.dismiss();
						YKUiHelper.ToastServerErrorMessage(
								jsonParser.getError(), jsonParser.getMessage());
						// A phone-number error sends everything the user typed, plus verifyStatus,
						// to the photograph screen as a YKBindBankInfo.
						if (jsonParser.getError() == YKErrorCodeType.KYKErrorCodeTypeBindCardPhoneNumberError) {
							YKBindBankInfo ykBindBankInfo = new YKBindBankInfo();
							ykBindBankInfo.setmName(mNameEt.getText().toString());
							ykBindBankInfo.setmBankCardNumber(mBankNoEt.getText()
									.toString());
							ykBindBankInfo.setmPhoneNumber(mPhoneNoEt.getText()
									.toString());
							ykBindBankInfo.setmIdentityCard(mIdCardEt.getText()
									.toString());
							ykBindBankInfo.setmBankName(mBankCardTv.getText()
									.toString());
							ykBindBankInfo.setmType(verifyStatus);
							Intent intent = new Intent(this,
									YKPhotographActivity.class);
							intent.putExtra("BindBankInfo", ykBindBankInfo);
							startActivity(intent);
						}
					}
				} else {
					// Any reply not tagged with the bind builder is handed to ParserData,
					// dispatched on the type the parser reports.
					if (jsonParser.getIsSuccess()) {
						ParserData(jsonParser.getType(),
								jsonParser.getResultJsonObject());
					} else {
						YKUiHelper.ToastServerErrorMessage(
								jsonParser.getError(), jsonParser.getMessage());
					}
				}
			} catch (UnsupportedEncodingException e) {
				// The encoding failure is only logged; the user sees no message.
				YKLogUtil.e(TAG, e.toString());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Hands this activity, as the listener of its requests, to removeConnectionItem before the
		// base class tears down.
		YKNetInterface.getInstance().removeConnectionItem(this);
		super.onDestroy();
	}

}
