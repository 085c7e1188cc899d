/*
 * An Android screen that collects a holder name, ID card number, card number, phone number and a
 * bank picked from a popup list, sends a bind-card request, and on success confirms with a dialog
 * before opening the recharge-code screen. onCreate wires the views, the popup and the listeners,
 * then builds the request objects and loading dialog. Each onStart shows that dialog and requests
 * the bank list. Every network reply comes back through onResponse, which picks its branch from
 * the connection item's context object, and bank-list replies are turned into rows by ParserData
 * from a static pool of YKBankInfo objects.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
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
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKRequestSmsBuilder;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaselib.ykwidget.CustomDialogSingle;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.model.YKBindBankInfo;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType.BandType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType.BinkCardStstus;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType.MessageType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 此类描述的是： 绑定招行银行卡
 */
public class YKUnBindActivity extends YKBaseActivity implements
		YKConnectionItemListener {
	/**
	 * Used as the log tag when a reply's bytes cannot be decoded with the item's content encoding.
	 */
	public static final String TAG = YKUnBindActivity.class.getSimpleName();
	/**
	 * mOkBt and mCancelBt are looked up in the popup layout, not the activity content, so they are
	 * null until iniPopupWindow has run.
	 */
	private Button mOkBt, mCancelBt, mNextBt, backBt;

	private TextView mBankCardTv, titleTv;
	// 弹出的银行列表
	private PopupWindow bankListPw;
	private EditText mNameEt, mIdCardEt, mBankNoEt, mPhoneNoEt;
	/**
	 * Taken from the "pay" extra, default 0; values below 1 make the next screen receive an Amount
	 * of 1.0 instead of the Amount extra.
	 */
	private double rechargeMoney;
	private YKCmbcBindcardBuilder ykCmbcBindcardBuilder;
	private YKRequestSmsBuilder ykRequestSmsBuilder;
	private YKConnectionItem ykCmbcBindcardItem, ykRequestSmsItem;
	private YKLoadingDialog dialog;

	private ListView bankListLv;
	private BankInfoAdapter adapter;
	private List<YKBankInfo> bankInfos;
	/**
	 * Index into bankInfos of the selected bank, updated by BANKLIST events; as an int field it
	 * starts at 0.
	 */
	private int choseItem;
	/**
	 * Static, so it is shared by every instance of this screen and kept across instances; its
	 * objects are overwritten on each load and the pool only grows.
	 */
	private static List<YKBankInfo> bankInfosPool = new ArrayList<YKBankInfo>();

	private double Amount;
	private String projectId;

	/**
	 * iniPopupWindow must run before initListener, because initListener attaches listeners to
	 * mOkBt and mCancelBt, which only exist once the popup layout is inflated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargebindcard_activity);
		initViews();
		initTitle();
		iniPopupWindow();
		initListener();
		initData();
	}

	/**
	 * Runs every time the screen becomes visible, so the bank list is fetched again after
	 * returning from another screen; the dialog it shows is the one created in initData.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		dialog.show();
		// 加载银行列表
		YKLoadBankListBuilder ykLoadBankListBuilder = new YKLoadBankListBuilder();
		ykLoadBankListBuilder.buildPostData(YKWindowUtils.getStatisticsInfo());
		YKConnectionItem loadBankListItem = new YKConnectionItem();
		loadBankListItem.setConnectionItemInfomation(
				ykLoadBankListBuilder.getRequestURL(),
				ykLoadBankListBuilder.getPostData(), this);
		// The item carries no context object, so its reply reaches the last branch of onResponse
		// and, on success, ParserData.
		YKNetInterface.getInstance().addConnectionItem(loadBankListItem);
	};

	/**
	 * A success, a failure or a CHECKING status closes the screen; BANKLIST uses the event
	 * position as an index into bankInfos, so the list must already be loaded.
	 */
	@Override
	public void onEvent(EventMessage event) {
		super.onEvent(event);
		if (event.getType() == MessageType.TUNIN_SUCCESS.value) {
			finish();
		} else if (event.getType() == MessageType.TURNIN_FAIL.value) {
			finish();
		} else if (event.getType() == MessageType.BANKLIST.value) {
			// Setting the bank name makes the bank text non-empty, which is why checkInput runs
			// again before the popup closes.
			mBankCardTv.setText(bankInfos.get(event.getPosition())
					.getBankName());
			choseItem = event.getPosition();
			checkInput();
			bankListPw.dismiss();
		} else if (event.getType() == BinkCardStstus.CHECKING.value) {
			finish();
		}
	}

	private void initViews() {
		mNameEt = (EditText) findViewById(R.id.et_inPutName);
		mIdCardEt = (EditText) findViewById(R.id.et_inPutIdCard);
		mBankNoEt = (EditText) findViewById(R.id.et_inputBankNo);
		mPhoneNoEt = (EditText) findViewById(R.id.et_inputPhoneNumber);
		mNextBt = (Button) findViewById(R.id.bt_confirm);
		mBankCardTv = (TextView) findViewById(R.id.bindcard_tv);
	}

	private void initTitle() {
		titleTv = (TextView) findViewById(R.id.tv_title_prompt);
		backBt = (Button) findViewById(R.id.bt_left_btn);
		titleTv.setText(R.string.selectbankcard);
	}

	/**
	 * One rechargeOnClick class serves both the confirm and back buttons and tells them apart by
	 * view id; each field gets its own watcher, and every watcher calls checkInput.
	 */
	private void initListener() {
		mNextBt.setOnClickListener(new rechargeOnClick());
		mNameEt.addTextChangedListener(new RechargeTextWatcher());
		mIdCardEt.addTextChangedListener(new RechargeTextWatcher());
		mBankNoEt.addTextChangedListener(new RechargeTextWatcher());
		mPhoneNoEt.addTextChangedListener(new RechargeTextWatcher());
		backBt.setOnClickListener(new rechargeOnClick());
		mOkBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With an empty list or an out-of-range index, such as choseItem 0 while bankInfos
				// is empty, the shown bank name is left unchanged, but the popup still closes.
				if (choseItem < 0 || choseItem >= bankInfos.size()
						|| bankInfos.size() == 0) {
				} else {
					mBankCardTv.setText(bankInfos.get(choseItem).getBankName());
					checkInput();
				}
				bankListPw.dismiss();
			}
		});
		mCancelBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling clears the chosen bank name as well as closing the list, and the
				// form without a bank cannot be submitted.
				mBankCardTv.setText("");
				checkInput();
				bankListPw.dismiss();
			}
		});
	}

	/**
	 * The popup is full width and wraps its height; because it is focusable and touchable outside,
	 * a touch outside it can dismiss it.
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.banklist, null);
		bankListLv = (ListView) layout.findViewById(R.id.lv_popup_list);
		bankListPw = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		bankListPw.setFocusable(true);
		mOkBt = (Button) layout.findViewById(R.id.bt_ok);
		mCancelBt = (Button) layout.findViewById(R.id.bt_cancel);
		bankListPw.setBackgroundDrawable(getResources().getDrawable(R.color.black));
		bankListPw.setOutsideTouchable(true);
	}

	/**
	 * Its public signature taking a View is the one Android uses for layout click handlers. It
	 * toggles the bank popup and anchors the list below v.
	 */
	public void bankListClick(View v) {
		if (bankListPw.isShowing()) {
			bankListPw.dismiss();
		} else {
			// 隐藏软键盘
			YKUiHelper.hideSoftInputFromWindow(v);
			bankListPw.showAsDropDown(v);
		}
	}

	/**
	 * 默认手机弹窗
	 * 
	 * @param v
	 */
	public void defaultPhoneClick(View v) {
		// Every button press only dismisses the dialog, and the positive case adds nothing, so the
		// dialog only displays the default-phone message.
		DialogInterface.OnClickListener ClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					break;
				}
			}
		};
		CustomDialogSingle.Builder builder = new CustomDialogSingle.Builder(
				this);
		builder.setTitle(R.string.default_phone);
		builder.setMessage(R.string.bindcard_default_phonenum);
		builder.setPositiveButton(
				getString(R.string.account_service_phone_call_dialog_sure),
				ClickListener);
		builder.create().show();
	}

	/**
	 * Missing extras leave pay and Amount at 0 and projectId at null. The builders and connection
	 * items are created once and reused on every confirm.
	 */
	private void initData() {
		rechargeMoney = getIntent().getDoubleExtra("pay", 0);
		Amount = getIntent().getDoubleExtra("Amount", 0);
		projectId = getIntent().getStringExtra("projectId");
		bankInfos = new ArrayList<YKBankInfo>();
		ykCmbcBindcardBuilder = new YKCmbcBindcardBuilder();
		ykCmbcBindcardItem = new YKConnectionItem();
		ykRequestSmsBuilder = new YKRequestSmsBuilder();
		ykRequestSmsItem = new YKConnectionItem();
		dialog = new YKLoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		
		
	}

	private class rechargeOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_confirm:
				dialog.show();
				// The request carries the ID number in upper case and the card number with spaces
				// stripped, so "6222 0000 1111" is sent as "622200001111". The bank is sent as the
				// displayed bank name, not as an index.
				ykCmbcBindcardBuilder.buildPostData_phonenumber(
						YKPreferencesHelper.getLoginUserId(),
						YKPreferencesHelper.getLoginUserToken(), mNameEt
								.getText().toString(), mIdCardEt.getText()
								.toString().toUpperCase(), mBankNoEt.getText()
								.toString().replaceAll(" ", ""), mBankCardTv
								.getText().toString(),
						mPhoneNoEt.getText().toString(),
						YKWindowUtils.getStatisticsInfo());
				// This context object is what lets onResponse recognise the reply as a bind-card
				// reply through instanceof.
				ykCmbcBindcardItem.setContextObject(ykCmbcBindcardBuilder);
				ykCmbcBindcardItem.setConnectionItemInfomation(
						ykCmbcBindcardBuilder.getRequestURL(),
						ykCmbcBindcardBuilder.getPostData(),
						YKUnBindActivity.this);
				YKNetInterface.getInstance().addConnectionItem(
						ykCmbcBindcardItem);
				break;
			case R.id.bt_left_btn:
				YKUnBindActivity.this.finish();
				break;
			}
		}
	}

	/**
	 * Only onTextChanged does anything, so the button state follows every edit in any of the four
	 * fields.
	 */
	private class RechargeTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			checkInput();
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	}

	/**
	 * Whitespace counts as input, so a field holding a single space still enables the button.
	 */
	private void checkInput() {
		// 所有输入都不为空时才启用提交按钮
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
	 * Only the bank-list reply type is handled here; every other type is ignored.
	 */
	private void ParserData(int type, JsonObject resultJsonObject) {
		switch (type) {
		// 银行列表
		case YKConnectionType.YKConnectionTypeLoadBankList:
			// Each entry is expected to hold bankName, monthLimit, singleDayLimit, singleLimit and
			// bankIcon as strings.
			JsonArray bankListJsonArray = resultJsonObject.get("bankList").getAsJsonArray();
			dialog.dismiss();
			// The pool size is read before any growth because the loop bound depends on it. For
			// example, with 3 pooled objects and 5 entries, 2 new objects are added so that
			// indices 0 to 4 exist. With fewer entries than pooled objects, the extra objects are
			// left untouched and are not added to bankInfos.
			int size = bankInfosPool.size();
			if (bankListJsonArray.size() > bankInfosPool.size()) {
				for (int i = 0; i < bankListJsonArray.size() - size; i++) {
					YKBankInfo bankinfo = new YKBankInfo();
					bankInfosPool.add(bankinfo);
				}
			}
			bankInfos.clear();
			for (int i = 0; i < bankListJsonArray.size(); i++) {
				YKBankInfo bankinfo = bankInfosPool.get(i);
				bankinfo.setBankName(bankListJsonArray.get(i).getAsJsonObject()
						.get("bankName").getAsString());
				bankinfo.setMonthLimit(bankListJsonArray.get(i)
						.getAsJsonObject().get("monthLimit").getAsString());
				bankinfo.setSingleDayLimit(bankListJsonArray.get(i)
						.getAsJsonObject().get("singleDayLimit").getAsString());
				bankinfo.setSingleLimit(bankListJsonArray.get(i)
						.getAsJsonObject().get("singleLimit").getAsString());
				bankinfo.setBankIcon(bankListJsonArray.get(i).getAsJsonObject()
						.get("bankIcon").getAsString());
				bankInfos.add(bankinfo);
			}
			// A new adapter is attached on each load over the refilled bankInfos list.
			adapter = new BankInfoAdapter(this, bankInfos);
			bankListLv.setAdapter(adapter);
			break;
		default:
			break;
		}

	}

	/**
	 * On a network error the message is shown as a toast and the loading dialog is hidden.
	 * Otherwise the reply bytes are decoded with the item's own content encoding and parsed.
	 */
	@Override
	public void onResponse(YKNetworkError error, YKConnectionItem connectionItem) {
		if (error != null) {
			YKUiHelper.ToastNetWorkErrorMessage(error);
			dialog.dismiss();
		} else {
			try {
				String resultData = new String(
						connectionItem.getResponseData(),
						connectionItem.getContentEncode());
				YKJsonParser ykJsonParser = new YKJsonParser();
				ykJsonParser.parseJsonData(resultData);

				// The branch is chosen by the type of the item's context object: the bind-card
				// builder, the SMS builder, or anything else, which covers the bank-list request.
				if (connectionItem.getContextObject() instanceof YKCmbcBindcardBuilder) {
					if (ykJsonParser.getIsSuccess()) {
						dialog.dismiss();
						// 跳转到充值页面时传入充值金额和手机号
						final Intent intent = new Intent(
								YKUnBindActivity.this,
								YKRechargeCodeActivity.class);
						// For example, a pay of 0.5 forwards an Amount of 1.0, while a pay of 20
						// forwards the Amount extra received by this screen.
						if (rechargeMoney < 1) {
							intent.putExtra("Amount", 1.0);
						} else {
							intent.putExtra("Amount", Amount);
						}
						intent.putExtra("phoneNumber", mPhoneNoEt.getText()
								.toString());
						intent.putExtra("PAY", rechargeMoney);
						intent.putExtra("projectId", projectId);
						// The next screen always receives a checkPowerId, the server's value when
						// it is present and the string "0" otherwise.
						if (ykJsonParser.getResultJsonObject().has(
								"checkPowerId")) {
							intent.putExtra(
									"checkPowerId",
									ykJsonParser.getResultJsonObject()
											.get("checkPowerId").getAsString());
						} else {
							intent.putExtra("checkPowerId", "0");
						}
						intent.putExtra("isBindCard", BandType.NOBAND.value);
						// 确认提示
						DialogInterface.OnClickListener ClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									// The loading dialog is shown again as the next screen opens,
									// and this screen is not finished here, unlike the SMS branch.
									YKUnBindActivity.this.dialog.show();
									YKUnBindActivity.this.startActivity(intent);
									break;
								}
							}
						};
						CustomDialogSingle.Builder builder = new CustomDialogSingle.Builder(
								this);
						builder.setTitle(R.string.kindness_info);
						builder.setMessage(R.string.bindcard);
						builder.setPositiveButton(
								getString(R.string.account_service_phone_call_dialog_sure),
								ClickListener);
						builder.create().show();
					} else {
						dialog.dismiss();
						// Only the phone-number error goes to the photo screen. It receives the
						// form values as typed, so the card number keeps its spaces there, unlike
						// in the bind request.
						if (ykJsonParser.getError() == YKErrorCodeType.KYKErrorCodeTypeBindCardPhoneNumberError) {
							// 绑卡失败，直接跳到证件识别页面
							YKBindBankInfo bindBankInfo = new YKBindBankInfo();
							bindBankInfo.setmName(mNameEt.getText().toString());
							bindBankInfo.setmBankCardNumber(mBankNoEt.getText()
									.toString());
							bindBankInfo.setmPhoneNumber(mPhoneNoEt.getText()
									.toString());
							bindBankInfo.setmIdentityCard(mIdCardEt.getText()
									.toString());
							bindBankInfo.setmBankName(mBankCardTv.getText()
									.toString());
							bindBankInfo.setmType(BinkCardStstus.DEFAULT_STATUS.value);
							Intent intent = new Intent(this,
									YKPhotographActivity.class);
							intent.putExtra("BindBankInfo", bindBankInfo);
							startActivity(intent);
						} else {
							YKUiHelper.ToastServerErrorMessage(
									ykJsonParser.getError(),
									ykJsonParser.getMessage());
						}

					}
				} else if (connectionItem.getContextObject() instanceof YKRequestSmsBuilder) {
					// 直接跳转充值码界面
					dialog.dismiss();
					// This branch does not check ykJsonParser for success; it builds the same
					// extras as the bind-card success path, minus checkPowerId and isBindCard.
					final Intent intent = new Intent(YKUnBindActivity.this,
							YKRechargeCodeActivity.class);
					if (rechargeMoney < 1) {
						intent.putExtra("Amount", 1.0);
					} else {
						intent.putExtra("Amount", Amount);
					}
					intent.putExtra("phoneNumber", mPhoneNoEt.getText()
							.toString());
					intent.putExtra("PAY", rechargeMoney);
					intent.putExtra("projectId", projectId);

					// 确认提示
					DialogInterface.OnClickListener ClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								YKUnBindActivity.this.startActivity(intent);
								// This screen is finished after the recharge-code screen starts,
								// so going back does not return to this form.
								YKUnBindActivity.this.finish();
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
					// Failures here show the server's error code and message; successes are passed
					// to ParserData, keyed by the parsed reply type.
					dialog.dismiss();
					if (ykJsonParser.getIsSuccess()) {
						ParserData(ykJsonParser.getType(),
								ykJsonParser.getResultJsonObject());
					} else {
						YKUiHelper.ToastServerErrorMessage(
								ykJsonParser.getError(),
								ykJsonParser.getMessage());
					}

				}
			} catch (UnsupportedEncodingException e) {
				YKLogUtil.e(TAG, e.toString());
			}

		}

	}

	@Override
	protected void onDestroy() {
		// 退出activity时从数据队列中，删除请求事件
		YKNetInterface.getInstance().removeConnectionItem(this);
		super.onDestroy();
	}
}
