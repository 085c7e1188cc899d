/*
 * Drives the SMS verification-code step of login for a phone number passed in by the previous
 * screen. On entry it registers an SMS content observer to fill the code field, starts a 60-second
 * resend countdown and requests a banner image. The code button, the "can't receive" button and
 * the login button each queue a request on the shared YKNetInterface with this activity as
 * listener. Every reply comes back to onResponse, which tells the banner apart from the SMS and
 * login replies by the item's context object. A successful register/login saves the user, sets
 * push alias and tags, and opens the gesture screen. Click and text listeners hold the activity
 * only weakly.
 */
package com.valrolio.simplefinance.yklogin.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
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
import com.valrolio.simplefinance.ykbaselib.ykwidget.CustomDialog;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.yklogin.model.SmsContent;
import com.valrolio.simplefinance.yklogin.model.YKLoginRequestBuilder;
import com.valrolio.simplefinance.yklogin.model.YKUser;
import com.valrolio.simplefinance.ykmain.YKGestureActivity;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.model.YKLoadBannerBuilder;
import com.valrolio.simplefinance.ykmain.model.YKLoadBannerParser;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 输入验证码界面
 */
public class YKLoginCodeActivity extends YKBaseActivity implements
		YKConnectionItemListener {

	/**
	 * Log tag used when a reply cannot be decoded in onResponse.
	 */
	public static final String TAG = YKLoginCodeActivity.class
			.getSimpleName();
	private TextView titleTv;
	private Button backBt;
	private Button mCodeBt;
	private Button mLoginBt;
	private TextView mHintTv;
	private LinearLayout mHintLl;
	private TextView mPhoneNumberTv;
	private EditText mCodeEt;
	/**
	 * Read from the "PhoneNumber" extra in initBackData and sent with every SMS and login request.
	 */
	private String PhoneNumber;
	private YKLoadingDialog dialog;

	/**
	 * Seeded to 2 in initBackData and raised on each code-button tap. First tap: 2 is below 3, so
	 * it becomes 3 with no hint. Second tap: 3 triggers the hint and phoneCheck button, then
	 * becomes 4. Later taps clamp to 3 and step to 4 again, so the hint shows every time.
	 */
	private int getCodeCount;

	/** 控制退出键控件 **/
	private boolean isCountDown;
	/**
	 * Only the timer most recently started by startCountDownTimer is kept here, and onDestroy
	 * cancels that one.
	 */
	private CountDownTimer timer;
	/**
	 * Stays null if SmsContent construction throws, which is why onDestroy checks it before
	 * unregistering.
	 */
	private SmsContent content;
	private YKRequestSmsBuilder smsBuilder;
	/**
	 * One item reused for both code-button taps and phoneCheckClick, rebuilt with fresh post data
	 * each time.
	 */
	private YKConnectionItem smsItem;
	private YKLoginRequestBuilder loginRequestBuilder;
	/**
	 * Replaced with a new item on every login tap.
	 */
	private YKConnectionItem loginItem;
	private LinearLayout mDocumentLl;
	private TextView mDocumentTv;
	private Button mPhoneCheckBt;
	private ImageView mbannerIv;
	/**
	 * Image options for the banner, built once in initBackData.
	 */
	private DisplayImageOptions options;

	private YKLoadBannerBuilder ykLoadBannerBuilder;// 广告图
	/**
	 * Its context object is the banner builder, the marker onResponse uses to route banner
	 * replies.
	 */
	private YKConnectionItem ykLoadBannerItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initTitle assigns backBt before initListener attaches to it, and
		// initViews must run before initBackData starts the countdown on mCodeBt.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_login_code);
		// 初始化控件
		initViews();
		// 标题
		initTitle();
		// 监听器
		initListener();
		// 界面带过来的数据
		initBackData();

	}

	private void initViews() {
		mDocumentLl = (LinearLayout) findViewById(R.id.lin_document);
		mPhoneNumberTv = (TextView) findViewById(R.id.tv_phone_number);
		mDocumentTv = (TextView) findViewById(R.id.tv_Document);
		mCodeEt = (EditText) findViewById(R.id.et_code);
		mCodeBt = (Button) findViewById(R.id.bt_get_sms_identifying_code);
		mLoginBt = (Button) findViewById(R.id.bt_login);
		mHintTv = (TextView) findViewById(R.id.tv_hint1);
		mHintLl = (LinearLayout) findViewById(R.id.hint1);
		mPhoneCheckBt = (Button) findViewById(R.id.phoneCheck);
		mbannerIv = (ImageView) findViewById(R.id.iv_banner);
	}

	private void initBackData() {
		// 捕获短信
		try {
			content = new SmsContent(this, new Handler(), mCodeEt);
			Uri uri = Uri.parse("content://sms/");
			this.getContentResolver().registerContentObserver(uri, true,
					content);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = getIntent();

		// 是否第一次登陆的判断
		if (intent.hasExtra("isNew")) {
			// Only the string "1" shows the document area; any other value or a missing extra
			// hides it.
			if (intent.getStringExtra("isNew").equals("1")) {
				mDocumentLl.setVisibility(View.VISIBLE);
				if (intent.hasExtra("description")) {
					mDocumentTv.setText(intent.getStringExtra("description"));
				}
			} else {
				mDocumentLl.setVisibility(View.GONE);
			}

		} else {
			mDocumentLl.setVisibility(View.GONE);
		}

		PhoneNumber = intent.getStringExtra("PhoneNumber");
		mPhoneNumberTv.setText(YKStringUtils.PhonenNumberPwd(PhoneNumber));
		// The 2 makes the hint appear on the second manual code request, as traced on the field.
		getCodeCount = 2;
		isCountDown = false;
		smsBuilder = new YKRequestSmsBuilder();
		smsItem = new YKConnectionItem();
		loginRequestBuilder = new YKLoginRequestBuilder();
		loginItem = new YKConnectionItem();
		// The countdown starts on entry, so the resend button stays disabled for the first 60
		// seconds.
		startCountDownTimer();

		// One dialog is shared by code and login requests; onResponse dismisses it for every
		// reply, the banner reply included.
		dialog = new YKLoadingDialog(YKLoginCodeActivity.this);
		dialog.setCanceledOnTouchOutside(false);

		// A RoundedBitmapDisplayer radius of 0 gives square corners. RGB_565 stores 2 bytes per
		// pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				// 图片圆角像素值
				.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

		ykLoadBannerBuilder = new YKLoadBannerBuilder();
		ykLoadBannerItem = new YKConnectionItem();

		// The banner request goes out once per screen creation, tagged with the
		// LOGIN_VERIFICATION_MOBILE slot.
		ykLoadBannerBuilder.buildPostData(
				YKPreferencesHelper.getLoginUserId(),
				YKPreferencesHelper.getLoginUserToken(),
				YKEnumType.LoadBannerType.LOGIN_VERIFICATION_MOBILE.value,
				YKWindowUtils.getStatisticsInfo());
		ykLoadBannerItem.setConnectionItemInfomation(
				ykLoadBannerBuilder.getRequestURL(),
				ykLoadBannerBuilder.getPostData(), this);
		ykLoadBannerItem.setContextObject(ykLoadBannerBuilder);
		YKNetInterface.getInstance().addConnectionItem(ykLoadBannerItem);
	}

	/**
	 * 标题设置
	 */
	private void initTitle() {
		titleTv = (TextView) findViewById(R.id.tv_title_prompt);
		backBt = (Button) findViewById(R.id.bt_left_btn);
		titleTv.setText(R.string.login);
	}

	/**
	 * 监听器
	 * 
	 */
	private void initListener() {
		// Each view gets its own listener instance; all dispatch on view id in
		// LoginCodeOnClickListener.onClick.
		mCodeBt.setOnClickListener(new LoginCodeOnClickListener(this));
		mLoginBt.setOnClickListener(new LoginCodeOnClickListener(this));
		backBt.setOnClickListener(new LoginCodeOnClickListener(this));
		mCodeEt.addTextChangedListener(new LoginTextWatcher(this));
	}

	/**
	 * 控制按钮点击状态
	 */
	private void startCountDownTimer() {
		mCodeBt.setEnabled(false);
		isCountDown = true;
		mCodeBt.setBackgroundResource(R.drawable.bt_none_bg_code);
		// The 60000 ms total and 1 ms interval are fixed. onTick shows whole seconds by integer
		// division, so 59500 ms left displays 59.
		timer = new CountDownTimer(60000, 1) {
			public void onTick(long millisUntilFinished) {
				mCodeBt.setText(getString(R.string.send_code,
						millisUntilFinished / 1000));
			}

			// Re-enables the button and clears isCountDown, so goBack then leaves without asking.
			public void onFinish() {
				mCodeBt.setText(R.string.send_sms_identifying_code);
				mCodeBt.setBackgroundResource(R.drawable.login_seletor_get_code);
				mCodeBt.setEnabled(true);
				isCountDown = false;
			}
		};
		timer.start();
	}

	/**
	 * 收不到验证码
	 * 
	 * @param view
	 */
	public void phoneCheckClick(View view) {
		// The view comes from the layout click handler and is cast to Button below, so it must be
		// a Button.
		final View checkView = view;

		checkView.setEnabled(false);
		((Button) checkView).setTextColor(getResources().getColor(
				R.color.login_text_warn));
		// 展示一分钟以后能继续得到我的验证码
		CountDownTimer checkTimer = new CountDownTimer(60 * 1000, 1) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				checkView.setEnabled(true);
				((Button) checkView).setTextColor(getResources().getColor(
						R.color.main_color));
			}
		};
		showShortToast(getResources().getString(R.string.phonetoast));
		checkTimer.start();

		// 发送请求
		smsBuilder.buildPostData(PhoneNumber, YKRequestSmsBuilder.YKSMSRequestTypeRegistorLogin,
				3,
				YKWindowUtils.getStatisticsInfo());
		smsItem.setConnectionItemInfomation(smsBuilder.getRequestURL(),
				smsBuilder.getPostData(), this);
		smsItem.setContextObject(smsBuilder);
		YKNetInterface.getInstance().addConnectionItem(smsItem);
	}

	@Override
	public void onResponse(YKNetworkError networkError,
			YKConnectionItem connectionItem) {

		// Dismissed before any branching, so error and banner replies also close the loading
		// dialog.
		dialog.dismiss();

		if (networkError != null) {
			YKUiHelper.ToastNetWorkErrorMessage(networkError);
		} else {
			try {
				// Bytes are decoded with the charset the connection reports. An unknown charset is
				// only logged, and the reply is dropped without changing the UI.
				String data = new String(connectionItem.getResponseData(),
						connectionItem.getContentEncode());
				if (connectionItem.getContextObject() instanceof YKLoadBannerBuilder) {
					// 若是获取ImageView
					final YKLoadBannerParser parser = new YKLoadBannerParser();
					parser.parseJsonData(data);
					if (parser.getIsSuccess()) {
						// 解析数据成功 则展示图片
						ImageLoader.getInstance().displayImage(
								parser.getImageUrl(), mbannerIv, options);
						// 添加一个监听事件
						mbannerIv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 进入一个二级页面
								Intent intent = new Intent(
										YKLoginCodeActivity.this,
										YKShowWebViewActivity.class);
								intent.putExtra("webUrl",
										parser.getLinkUrl());
								startActivity(intent);
							}
						});
					} else {
						// A failed banner reply is shown as a server-error toast, not in the hint
						// row.
						YKUiHelper.ToastServerErrorMessage(parser.getError(),
								parser.getMessage());
					}
				} else {
					YKJsonParser parser = new YKJsonParser();
					parser.parseJsonData(data);
					// Successful non-banner replies go to ParserData with their connection type.
					if (parser.getIsSuccess()) {
						ParserData(parser.getType(), parser.getResultJsonObject(),data);
					} else {
						// Any failure reveals the hint row. A send-SMS failure also shows the
						// phoneCheck button with fixed text; other failures show the server
						// message and hide that button.
						mHintLl.setVisibility(View.VISIBLE);
						if (parser.getError() == YKErrorCodeType.KYKErrorCodeTypeSendSMSFail) {
							mPhoneCheckBt.setVisibility(View.VISIBLE);
							mHintTv.setText(getString(R.string.phonecode));
						} else {
							mPhoneCheckBt.setVisibility(View.GONE);
							mHintTv.setText(parser.getMessage());
						}
					}
				}

			} catch (UnsupportedEncodingException e) {
				YKLogUtil.e(TAG, e.toString());
			}

		}
	}


	/**
	 * Acts only on the register/login type; replies of any other type, such as a successful code
	 * send, fall through the switch and change nothing.
	 */
	private void ParserData(int type, JsonObject resultJsonObject, String data) {
		switch (type) {
		case YKConnectionType.YKConnectionTypeRegistOrLogin:
			YKUser user = new YKUser();
			// The user is filled and saved only when the result is a JSON object. It parses the
			// full reply string, not resultJsonObject, yet navigation below runs either way.
			if (resultJsonObject.isJsonObject()) {
				user.parseJsonData(data);
				YKPreferencesHelper.setLoginUserInfo(user);
				YKPreferencesHelper.setLoginUserStatus(true);

                // The alias is the user id; the callback body is empty, so the alias result is
                // ignored.
                JPushInterface.setAlias(YKSimpleFinanceApp.getInstance().getApplicationContext(), user.getUserId(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {

                    }
                });
                // 接受推送
                HashSet<String> hashSet = new HashSet<String>();
                // The same receive value is stored as a preference and sent as the only push tag.
                YKPreferencesHelper.setIsReceive(YKEnumType.ReceivePush.RECEIVE.value);
                hashSet.add(YKEnumType.ReceivePush.RECEIVE.value);
                JPushInterface.setTags(YKSimpleFinanceApp.getInstance().getApplicationContext(),hashSet,null);

			}

			Intent getDataIntent = getIntent();
			// Falls back to FROM_HOME when the caller gave no "entryType" extra.
			int entryType = YKEnumType.EntryLoginType.FROM_HOME.value;
			if (getDataIntent.hasExtra("entryType")) {
				entryType = getDataIntent.getExtras().getInt("entryType");
			}
			Intent intent = new Intent(this, YKGestureActivity.class);
			// A "projectId" extra is passed through unchanged when present.
			if(getDataIntent.hasExtra("projectId")){
				intent.putExtra("projectId",getDataIntent.getStringExtra("projectId"));
			}
			// An empty bank card string sends NOBAND; any non-empty value sends BAND.
			if (user.getBankCard().length() == 0) {
				intent.putExtra("isBindcard", YKEnumType.BandType.NOBAND.value);
			} else {
				intent.putExtra("isBindcard", YKEnumType.BandType.BAND.value);
			}
			intent.putExtra("entryType", entryType);
			intent.putExtra("VerifyStatus", user.getVerifyStatus());
			// The gesture screen is started with the "create_pattern" action.
			intent.setAction("create_pattern");

			startActivity(intent);
			// Must follow startActivity for the slide animation to apply to this transition.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Finishing removes the code screen, so back from the gesture screen does not return
			// here.
			finish();
			break;
		}
	}

	/**
	 * 更改手机号
	 * 
	 * @param view
	 */
	public void changePhoneClick(View view) {
		// Returns to phone entry and closes this screen, so a new number starts a fresh flow.
		Intent changePhoneIntetnt = new Intent(YKSimpleFinanceApp
				.getInstance().getApplicationContext(), YKLoginActivity.class);
		startActivity(changePhoneIntetnt);
		finish();
	}

	/**
	 * 控制点击回退键停止计时
	 */
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
        YKNetInterface.getInstance().removeConnectionItem(this);
		// The SMS observer holds this screen and its code field, so it goes with the screen.
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
		super.onDestroy();
	}

	/**
	 * 自定义对话框（时间还在进行的提示框）
	 */
	private void goBack() {
		// While the countdown runs, a dialog asks first. "等待" only dismisses; "返回" posts the
		// switch event and finishes.
		if (isCountDown) {
			DialogInterface.OnClickListener backClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						// Posts MAIN_SWITCH with "0" on the default EventBus before finishing.
						EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.MAIN_SWITCH.value, String.valueOf(0)));
						finish();
						break;
					}
				}
			};
			CustomDialog.Builder builder = new CustomDialog.Builder(
					YKLoginCodeActivity.this);
			builder.setTitle("温馨提示");
			builder.setMessage(R.string.code_hint);
			builder.setPositiveButton("等待", backClickListener);
			builder.setNegativeButton("返回", backClickListener);
			builder.create().show();
		} else {
			// Without a running countdown, it posts the same event and leaves at once.
			EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.MAIN_SWITCH.value, String.valueOf(0)));
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key takes the same path as the title back button.
		goBack();
	}

    /***************************************************
     * 内部类
     **************************************************************/

    private static class LoginTextWatcher implements TextWatcher{

        /**
         * A weak reference lets the activity be collected while the EditText still holds this
         * watcher.
         */
        private WeakReference<YKLoginCodeActivity> mWeakActivity = null;
        private YKLoginCodeActivity mActivity = null;
        public LoginTextWatcher(YKLoginCodeActivity activity) {
            mWeakActivity = new WeakReference<YKLoginCodeActivity>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The referent is re-read on every change; null means the activity is gone, and the
            // change is ignored.
            mActivity = mWeakActivity.get();
            if(mActivity!=null){
                // Passes the current code text and the login button to
                // YKUiHelper.changeButtonStatus on each edit.
                YKUiHelper.changeButtonStatus(mActivity.mCodeEt.getText(), mActivity.mLoginBt);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private static class LoginCodeOnClickListener implements View.OnClickListener{

        /**
         * Weak for the same reason as in LoginTextWatcher: the views keep this listener.
         */
        private WeakReference<YKLoginCodeActivity> mWeakActivity = null;
        private YKLoginCodeActivity mActivity = null;

        public LoginCodeOnClickListener(YKLoginCodeActivity activity) {
            mWeakActivity = new WeakReference<YKLoginCodeActivity>(activity);
        }

        @Override
        public void onClick(View v) {
            mActivity = mWeakActivity.get();
            if(mActivity!=null){
                switch (v.getId()) {
                    case R.id.bt_get_sms_identifying_code:// 获取短信验证码
                        // The hint shows before the increment, so a count of 3 on entry triggers
                        // it; see the getCodeCount field.
                        if (mActivity.getCodeCount >= 3) {
                            mActivity.getCodeCount = 3;
                            mActivity.mHintLl.setVisibility(View.VISIBLE);
                            mActivity.mPhoneCheckBt.setVisibility(View.VISIBLE);
                            mActivity.mHintTv.setText(mActivity.getString(R.string.phonecode));
                        }

                        mActivity.getCodeCount++;
                        // Restarts the 60-second lock on the button for each manual request.
                        mActivity.startCountDownTimer();
                        mActivity.dialog.show();
                        // 请求短信验证码
                        mActivity.smsBuilder.buildPostData(mActivity.PhoneNumber, YKRequestSmsBuilder.YKSMSRequestTypeRegistorLogin,
                                1,
                                YKWindowUtils.getStatisticsInfo());
                        // The shared SMS item is re-targeted with this request's URL and body
                        // before it is queued.
                        mActivity.smsItem
                                .setConnectionItemInfomation(
                                        mActivity.smsBuilder.getRequestURL(),
                                        mActivity.smsBuilder.getPostData(), mActivity);
                        mActivity.smsItem.setContextObject(mActivity.smsBuilder);
                        YKNetInterface.getInstance().addConnectionItem(mActivity.smsItem);
                        break;
                    case R.id.bt_left_btn:// 回退按钮
                        mActivity.goBack();
                        break;
                    case R.id.bt_login:// 登录按钮
                        // Records the "eventLogin" analytics event before the request is built.
                        MobclickAgent.onEvent(mActivity, "eventLogin");
                        mActivity.dialog.show();
                        mActivity.loginRequestBuilder.buildPostData(mActivity.PhoneNumber,
                                mActivity.mCodeEt.getText().toString(),
                                YKWindowUtils.getStatisticsInfo());
                        // A fresh item per tap; its context object is set before its connection
                        // info.
                        mActivity.loginItem = new YKConnectionItem();
                        mActivity.loginItem.setContextObject(mActivity.loginRequestBuilder);
                        mActivity.loginItem
                                .setConnectionItemInfomation(
                                        mActivity.loginRequestBuilder.getRequestURL(),
                                        mActivity.loginRequestBuilder.getPostData(), mActivity);
                        YKNetInterface.getInstance().addConnectionItem(
                                mActivity.loginItem);
                        break;
                    // Other view ids are ignored.
                    default:
                        break;
                }
            }
        }
    }
}
