/*
 * Runs a lock-pattern screen whose mode is held in the Intent action: verify, create, compare or
 * modify. onPatternDetected dispatches on that action, and some branches change it for the next
 * drawing: create stores the drawn cell ids in mTempPattern and switches to compare, and a
 * matching old pattern in modify switches to create. A confirmed pattern is saved as an MD5 of its
 * cell-id string in shared preferences, and verify and modify check against that hash. Failed
 * verifications decrement a stored error count, and at zero onOK clears stored info and restarts
 * the main screen for login. Each redraw goes through mLockPatternViewReloader, posted with a 100
 * ms delay, which onPatternStart cancels.
 */
package com.valrolio.simplefinance.ykmain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.haibison.android.lockpattern.widget.LockPatternView.Cell;
import com.haibison.android.lockpattern.widget.LockPatternView.OnPatternListener;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKMD5Utils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykdemand.activity.YKDemandDetailActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKPhotographActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnInActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnOutActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKUnBindActivity;
import com.valrolio.simplefinance.ykdemand.model.YKBindBankInfo;
import com.valrolio.simplefinance.yklogin.activity.YKLoginActivity;
import com.valrolio.simplefinance.yklogin.activity.YKLoginCodeActivity;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.FragmentHelper;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.IntentKey;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.OKCancelDialog;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreKey;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreference;
import com.valrolio.simplefinance.ykmain.listener.OnOKListener;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType.BandType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType.BinkCardStstus;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType.EntryLoginType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType.MessageType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/** 手势密码设置，验证 */
public class YKGestureActivity extends FragmentActivity implements OnPatternListener, OnClickListener,OnOKListener {

	/** 日志标签 */
	public static final String TAG = YKGestureActivity.class.getSimpleName();
	/** 开关手势密码 */
	public static final String SWITCH_GESTURE_MODE = "gesture_mode";
	/** 创建手势密码 */
	public static final String ACTION_CREATE_PATTERN = "create_pattern";
	/** 验证手势密码 */
	public static final String ACTION_VERIFY_PATTERN = "verify_pattern";
	/** 比较手势密码 */
	public static final String ACTION_COMPARE_PATTERN = "compare_pattern";
	/** 修改手势密码 */
	public static final String ACTION_MODIFY_PATTERN = "modify_pattern";
	/** 延迟刷新手势密码View */
	private static final int DELAY_TIME_TO_RELOAD_LOCK_PATTERN_VIEW = 100;
	/** 手势密码最少点数 */
	private static final int MIN_PASSWORD_LENGTH = 4;
	/** 手势密码失败的情况标志 */
	private static final String ERROR_PASSWORD = "-1";
	/** 手势密码成功 */
	public static final int GESTURE_SUCCESS = 1;

	/** Notice的文字提示 */
	private TextView mNoticeView;
	/** Gesture Title */
	private TextView mTitleView;
	/** 手势密码重置 */
	private TextView mResetPasswordView;
	/** 手势密码控件 */
	private LockPatternView mLockPatternView;
	/** 手势密码的重复确认*/
	private StringBuffer mTempPattern;
	/** 忘记密码 */
	private TextView mForgetPasswordView;
	/** 其他用户登录 */
	private TextView mUseOtherView;

	/** 清除手势密码 */
	private final Runnable mLockPatternViewReloader = new Runnable() {
		// Posted with DELAY_TIME_TO_RELOAD_LOCK_PATTERN_VIEW after each outcome, so the drawn path
		// stays visible for 100 ms before it is cleared; onPatternStart removes it if the user
		// starts drawing first.
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			onPatternCleared();
			// Hides the hint that onCreate reveals when a TITLE extra is present, so the hint is
			// gone after the first reset of the view.
			mInitiateView.setVisibility(View.GONE);
		}
	};
	/** 首个密码启动 */
	private TextView mInitiateView;

	/**
	 * Holds the last OK/cancel dialog; both the forget-password and the other-user paths pass this
	 * activity as the OnOKListener, so confirming either one calls onOK.
	 */
	private DialogFragment mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers the activity with the application's list so removeAllBaseActivity in onOK and
		// onBackPressed closes it too; onDestroy unregisters it.
		YKSimpleFinanceApp.getInstance().addBaseActivity(this);
		this.setContentView(R.layout.gesture_activity);

		// Starts empty; in create mode the first drawing is appended here, and compare mode checks
		// the second drawing against it.
		mTempPattern = new StringBuffer();
		// 初始化控件
		mNoticeView = (TextView) this.findViewById(R.id.gesture_notice);
		mTitleView = (TextView) this.findViewById(R.id.gesture_title);
		mResetPasswordView = (TextView) this.findViewById(R.id.gesture_pattern_reset);
		mLockPatternView = (LockPatternView) this.findViewById(R.id.gesture_lock_pattern);
		mForgetPasswordView = (TextView) this.findViewById(R.id.gesture_forget_password);
		mUseOtherView = (TextView) this.findViewById(R.id.gesture_use_other);
		mInitiateView = (TextView) this.findViewById(R.id.gesture_initiate);

		// 添加事件
		mLockPatternView.setOnPatternListener(this);
		mResetPasswordView.setOnClickListener(this);
		mForgetPasswordView.setOnClickListener(this);
		mUseOtherView.setOnClickListener(this);

		// 修改手势密码
		if (ACTION_MODIFY_PATTERN.equals(getIntent().getAction())) {
			mNoticeView.setText(getString(R.string.gestrue_pattern_reset_notice));
			mForgetPasswordView.setVisibility(View.VISIBLE);
			mUseOtherView.setVisibility(View.VISIBLE);
		}

		// 是从－APP启动 验证密码
		if (ACTION_VERIFY_PATTERN.equals(getIntent().getAction())) {
			mTitleView.setText(getString(R.string.gesture_welcome));
			mForgetPasswordView.setVisibility(View.VISIBLE);
			mUseOtherView.setVisibility(View.VISIBLE);
		}

		// 创建手势密码
		if (ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
			mTitleView.setText(getString(R.string.gesture_settings));
			mForgetPasswordView.setVisibility(View.GONE);
			mUseOtherView.setVisibility(View.GONE);
		}
		
		// Any non-empty TITLE extra only makes mInitiateView visible; its text is not set here.
		String title = getIntent().getStringExtra(IntentKey.TITLE.toString());
		if (!TextUtils.isEmpty(title)) {
			mInitiateView.setVisibility(View.VISIBLE);
		}
		
	}

	// ------------ <LockPatternView.OnPatternListener> ------------
	/***
	 * 密码被清除 
	 */
	@Override
	public void onPatternCleared() {
	}

	/***
	 * 密码被添加 
	 */
	@Override
	public void onPatternCellAdded(List<Cell> pattern) {

	}

	/***
	 * 密码执行开始 
	 */
	@Override
	public void onPatternStart() {
		// 当人手指再次按下时候，锁内容页面自动消除
		mLockPatternView.removeCallbacks(mLockPatternViewReloader);
	}

	/***
	 * 密码被检测到
	 */
	@Override
	public void onPatternDetected(List<Cell> pattern) {

		// Each branch returns right away, so an action changed inside a branch takes effect only
		// on the next drawing and never re-dispatches the current one.
		if (ACTION_VERIFY_PATTERN.equals(getIntent().getAction())) {
			if (onVerifyPassword(pattern)) {
				onPasswordSuccessVerify();

			} else {
				onPasswordFailVerify();
			}
			return;
		}

		// Drawings shorter than MIN_PASSWORD_LENGTH are rejected and cleared; longer ones are
		// recorded and the mode moves to compare.
		if (ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
			
			if (onCheckPassword(pattern)) {// 判断长度
				onConfirmPassword(pattern);
			}
			return;
		}

		// A matching confirmation saves the pattern and leaves the screen; a mismatch keeps
		// compare mode, so the user can redraw against the same first drawing or tap reset.
		if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {

			if (onVerifyPassword(pattern)) {
				onPasswordSuccessSet(pattern);
			} else {
				onPasswordInconsistent();
			}
			return;
		}

		// Once the old pattern matches, the action becomes create, so the next drawing starts a
		// new pattern. The notice text for this step was already set inside onVerifyPassword.
		if (ACTION_MODIFY_PATTERN.equals(getIntent().getAction())) {
			if (onVerifyPassword(pattern)) {
				getIntent().setAction(ACTION_CREATE_PATTERN);
				mLockPatternView.postDelayed(mLockPatternViewReloader, DELAY_TIME_TO_RELOAD_LOCK_PATTERN_VIEW);
			} else {
				onPasswordFailVerify();
			}
			return;
		}
	}

		/**
		 * 确认密码
		 * 
		 * @param pattern
		 */
	private void onConfirmPassword(List<Cell> pattern) {

		// Cell ids are joined with no separator, e.g. cells with ids 0, 1, 2 and 5 give "0125".
		// The ids are appended to whatever the buffer holds, and onResetPassword supplies an empty
		// buffer before a new attempt.
		for (Cell cell : pattern) {
			mTempPattern.append(String.valueOf(cell.getId()));
		}

		// After this, the next onPatternDetected call goes to the compare branch.
		getIntent().setAction(ACTION_COMPARE_PATTERN);

		mLockPatternView.postDelayed(mLockPatternViewReloader, DELAY_TIME_TO_RELOAD_LOCK_PATTERN_VIEW);
		mNoticeView.setText(R.string.gesture_pattern_confirm_password);

	}

	/**
	 * 检查密码
	 * 
	 * @param pattern
	 */
	private boolean onCheckPassword(List<Cell> pattern) {
		// Returns true only for at least MIN_PASSWORD_LENGTH cells: 3 cells show the error notice,
		// schedule a clear and return false; 4 cells clear the notice and return true.
		boolean isGo = false;

		// 判断长度：密码不能少于4位，否则错
		if (pattern.size() < MIN_PASSWORD_LENGTH) {// 小于设置为错误
			YKLogUtil.e(TAG, "密码长度必须大于" + MIN_PASSWORD_LENGTH);
			mNoticeView.setText(getString(R.string.gesture_at_least_four_password));
			mLockPatternView.postDelayed(mLockPatternViewReloader, DELAY_TIME_TO_RELOAD_LOCK_PATTERN_VIEW);

		} else {// 密码长度合格
			isGo = true;
			mNoticeView.setText("");

		}

		return isGo;
	}

	/**** 将密码保存下来 */
	private void saveNewPassword(List<Cell> pattern) {
		// Builds the same id string as onVerifyPassword and stores its MD5, which is the form the
		// verify and modify checks compare against. It also resets the remaining-error count to
		// its default value.
		StringBuffer pass = new StringBuffer();
		for (Cell cell : pattern) {
			pass.append(String.valueOf(cell.getId()));
		}
		SharedPreference.saveYKAndroid(SharedPreKey.GESTURE, YKMD5Utils.MD5Encode(pass.toString()));

		// 将剩余错误次数设置为 “4”
		SharedPreference.saveYKAnroid(SharedPreKey.ERRORTIMES, SharedPreference.ERROR_TIMES_DEFAULT_VALUE);
	}



	/** 密码验证 */
	private boolean onVerifyPassword(List<Cell> pattern) {
		// The check depends on the current action. Compare mode matches the raw id string against
		// mTempPattern without hashing. Verify and modify compare the MD5 of the string with the
		// stored hash. Any other action, such as create, returns false.
		boolean isGo = false;

		if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {
			StringBuffer pass = new StringBuffer();
			for (Cell cell : pattern) {
				pass.append(String.valueOf(cell.getId()));
			}

			// 确认的和新建的相同
			String newPassword = mTempPattern.toString();

			// E.g. a first drawing of "0125" and a confirmation of "0125" give true; "0124" gives
			// false.
			if (newPassword.equals(pass.toString())) {
				isGo = true;
			}
			return isGo;
		}

		/*** 初次验证密码 */
		if (ACTION_VERIFY_PATTERN.equals(getIntent().getAction())) {
			StringBuffer pass = new StringBuffer();
			for (Cell cell : pattern) {
				pass.append(String.valueOf(cell.getId()));
			}
			// 与保存的密码比较
			String oldPassword = SharedPreference.getYKAndroidValue(SharedPreKey.GESTURE);
			if (oldPassword.equals(YKMD5Utils.MD5Encode(pass.toString()))) {
				isGo = true;
			}
			return isGo;
		}

		/** 修改密码 */
		if (ACTION_MODIFY_PATTERN.equals(getIntent().getAction())) {
			StringBuffer pass = new StringBuffer();
			for (Cell cell : pattern) {
				pass.append(String.valueOf(cell.getId()));
			}
			// 与保存的密码比较
			String oldPassword = SharedPreference.getYKAndroidValue(SharedPreKey.GESTURE);
			// On a match in modify mode, this also changes the notice to the reset prompt as a
			// side effect, before returning true.
			if (oldPassword.equals(YKMD5Utils.MD5Encode(pass.toString()))) {
				mNoticeView.setText(R.string.gesture_pattern_reset);
				isGo = true;
			}
			return isGo;
		}

		return isGo;
	}

	/** 密码正确设置 */
	private void onPasswordSuccessSet(List<Cell> pattern) {

		// Saves the confirmed pattern, reports GESTURE_SUCCESS to the caller, and then chooses a
		// follow-on screen from the entryType extra.
		YKLogUtil.e(TAG, "设置密码成功");
		saveNewPassword(pattern);// 修改新密码

		// 返回成功结果
		YKGestureActivity.this.setResult(GESTURE_SUCCESS);

		Intent intent = getIntent();
		// Without an entryType extra the value stays FROM_DEFULT, no branch below applies, and the
		// activity started is YKMainActivity.
		int entryType = EntryLoginType.FROM_DEFULT.value;
		if (intent.hasExtra("entryType")) {
			Bundle bd = intent.getExtras();
			entryType = bd.getInt("entryType");
		}
		Intent i = new Intent();
		i.setClass(this, YKMainActivity.class);
		// Turn-in entry: a bound card goes to YKTurnInActivity. Otherwise, a VerifyStatus of
		// CHECKING goes to YKPhotographActivity with a YKBindBankInfo that carries that status,
		// and any other status goes to YKUnBindActivity. VerifyStatus is passed on in all three
		// cases.
		if (EntryLoginType.FROM_TURN_IN.value == entryType) {// 转入
			if (getIntent().getIntExtra("isBindcard", BandType.NOBAND.value) == BandType.BAND.value) {// 绑卡
				i.setClass(this, YKTurnInActivity.class);// 转入页面
			} else {
				if (getIntent().getIntExtra("VerifyStatus", BinkCardStstus.DEFAULT_STATUS.value) == BinkCardStstus.CHECKING.value) {// 人像
					i.setClass(this, YKPhotographActivity.class);// 人像
					YKBindBankInfo bindBankInfo = new YKBindBankInfo();
					bindBankInfo.setmType(getIntent().getIntExtra("VerifyStatus", 0));
					i.putExtra("BindBankInfo", bindBankInfo);
				} else {
					i.setClass(this, YKUnBindActivity.class);// 解绑
				}
			}
			i.putExtra("VerifyStatus", getIntent().getIntExtra("VerifyStatus", 0));
			// 取出项目ID
			if (intent.hasExtra("projectId")) {
				i.putExtra("projectId", intent.getStringExtra("projectId"));
			}
		} else if (EntryLoginType.FROM_RESERVATION.value == entryType) {// 预约
			// For a reservation entry, the demand-data refresh is posted only when a projectId
			// extra is present.
			i.setClass(this, YKDemandDetailActivity.class);
			// 取出项目ID
			if (intent.hasExtra("projectId")) {
				i.putExtra("projectId", intent.getStringExtra("projectId"));
				EventBus.getDefault().post(new EventMessage(MessageType.REFRESH_DEMAND_DATA.value));
			}
		} else if (EntryLoginType.FROM_HOME.value == entryType) {// 账户
			// For a home entry, posts a main-screen switch with the value "0" and an account
			// refresh; no activity is started for this case.
			EventBus.getDefault().post(new EventMessage(MessageType.MAIN_SWITCH.value, String.valueOf(0)));
			// 刷新我的资产的界面
			EventBus.getDefault().post(new EventMessage(MessageType.REFRESH_ACCOUNT_DATA.value));
		} else if (EntryLoginType.FROM_TURN_OUT.value == entryType) {// 点传出
			// For a turn-out entry, projectId is copied without a hasExtra check, so it is null
			// when the caller did not supply it.
			i.setClass(this, YKTurnOutActivity.class);
			i.putExtra("projectId", intent.getStringExtra("projectId"));
		}

		// FROM_HOME is the only entry type that does not start the prepared intent.
		if (EntryLoginType.FROM_HOME.value != entryType) {
			startActivity(i);
			YKGestureActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

		// 修改主界面数据{登录成功}
		EventBus.getDefault().post(new EventMessage(MessageType.REFRESH_HOME_DATA.value));

		// Closes the login screens so they are not left in the application's activity list after
		// the pattern is set.
		YKSimpleFinanceApp.getInstance().removeBaseActivity(YKLoginCodeActivity.class);
		YKSimpleFinanceApp.getInstance().removeBaseActivity(YKLoginActivity.class);
		// 验证用户是否是当事人角色
		EventBus.getDefault().post(new EventMessage(MessageType.CHECKUSERHAVEPRIVILEGEPRINCIPAL.value));
		YKUiHelper.loadHomeTableBarState();
		YKGestureActivity.this.finish();
	}

	/***
	 * 设置手势密码失败
	 */
	private void onPasswordFailSet() {
		YKLogUtil.e(TAG, "密码设置失败");
	}

	/***
	 * 密码验证成功
	 */
	private void onPasswordSuccessVerify() {

		// Resets the remaining-error count, returns GESTURE_SUCCESS and finishes. Only a
		// FROM_START entry opens YKMainActivity first; every other entry type simply returns to
		// the caller.
		YKLogUtil.e(TAG, "密码认证成功");

		// 将剩余错误次数设置为 “4”
		SharedPreference.saveYKAnroid(SharedPreKey.ERRORTIMES, SharedPreference.ERROR_TIMES_DEFAULT_VALUE);

		// 返回成功结果
		YKGestureActivity.this.setResult(GESTURE_SUCCESS);

		int entryType = EntryLoginType.FROM_DEFULT.value;
		Intent intent = getIntent();
		if (intent.hasExtra("entryType")) {
			Bundle bd = intent.getExtras();
			entryType = bd.getInt("entryType");
		}

		if (entryType == EntryLoginType.FROM_START.value) {
			Intent i = new Intent(YKGestureActivity.this, YKMainActivity.class);
			YKGestureActivity.this.startActivity(i);
		}
		YKGestureActivity.this.finish();
	}

	/**
	 * 密码不一致
	 */
	private void onPasswordInconsistent() {
		mResetPasswordView.setVisibility(View.VISIBLE);// 显示重置密码
		mNoticeView.setText(getString(R.string.gesture_pattern_inconsistent));
		Animation animationForShake = AnimationUtils.loadAnimation(this, R.anim.shake);
		mNoticeView.startAnimation(animationForShake);

		mLockPatternView.postDelayed(mLockPatternViewReloader, DELAY_TIME_TO_RELOAD_LOCK_PATTERN_VIEW);

	}

	/***
	 * 密码验证失败
	 */
	private void onPasswordFailVerify() {

		// The count is read before it is decremented, and the notice shows the value that was
		// read. Starting from a stored 4, failures read 4, 3, 2 and 1, storing 3, 2, 1 and 0. The
		// next failure reads 0, stores -1 and calls onOK.
		int count = SharedPreference.getYkAndroidIntegerValue(SharedPreKey.ERRORTIMES);
		//将次数-1
		SharedPreference.saveYKAnroid(SharedPreKey.ERRORTIMES, count - 1);

		// 次数用完
		if (count == 0) {
			onOK();
		} else {// 次数验证
			mNoticeView.setText(getString(R.string.gesture_pattern_error, count));
			Animation animationForShake = AnimationUtils.loadAnimation(this, R.anim.shake);
			mNoticeView.startAnimation(animationForShake);

			// 再次进入
			mLockPatternView.postDelayed(mLockPatternViewReloader, DELAY_TIME_TO_RELOAD_LOCK_PATTERN_VIEW);

		}
	}

	/***
	 * 重置密码（重新进入获取）
	 */
	private void onResetPassword() {
		// Replaces the buffer so the discarded first drawing cannot leak into the next
		// confirmation, and returns the screen to create mode with the reset link hidden.
		YKLogUtil.e(TAG, "重新设置密码");

		// 让创建手势密码，进行
		mTempPattern = null;
		mTempPattern = new StringBuffer();

		// 1、将重置按钮隐藏
		mResetPasswordView.setVisibility(View.INVISIBLE);
		mTitleView.setText(R.string.gesture_settings);

		// 2、改为首次排列效果
		mNoticeView.setText("");
		getIntent().setAction(ACTION_CREATE_PATTERN);
		mLockPatternView.postDelayed(mLockPatternViewReloader, DELAY_TIME_TO_RELOAD_LOCK_PATTERN_VIEW);
	}

	/**
	 * 忘记密码
	 */
	private void onForgetPassword() {
		YKLogUtil.e(TAG, "忘记密码");
		
		// Confirming this dialog calls onOK, which clears the stored info and returns to the main
		// screen for a new login.
		mDialog = OKCancelDialog.newInstance(this.getString(R.string.relogin), this);
		FragmentHelper.showDialog(YKGestureActivity.this, mDialog);
	}

	/***
	 * 其他用户登录
	 */
	private void onOtherUserLogin() {
		// Only creating and showing the dialog is guarded; any exception is logged and the
		// activity stays as it is.
		try {
			mDialog = OKCancelDialog.newInstance(this.getString(R.string.gesture_use_other_account), this);
			FragmentHelper.showDialog(YKGestureActivity.this, mDialog);
		} catch (Exception e) {
			YKLogUtil.e(TAG, e.toString());
		}
		YKLogUtil.e(TAG, "其他用户登录");
	}

	/**
	 * ------------- <OnClickListener> ------------- 各种点击点击事件综合
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed fall through to default and are
		// ignored.
		switch (v.getId()) {
		case R.id.gesture_pattern_reset:// 手势密码重置
			onResetPassword();
			break;
		case R.id.gesture_forget_password:// 忘记手势密码
			onForgetPassword();
			break;
		case R.id.gesture_use_other:// 其他用户登录
			onOtherUserLogin();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// In verify mode, Back closes every tracked activity and ends the process, so the screen
		// cannot be dismissed without drawing. In create mode, Back is ignored. Any other mode
		// gets the default behaviour.
		if (ACTION_VERIFY_PATTERN.equals(getIntent().getAction())) {
			YKSimpleFinanceApp.getInstance().removeAllBaseActivity();
			System.exit(0);
		} else if (ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Called both from the OK/cancel dialogs and from the lockout path when no attempts are left.
	 * It clears the stored info, closes every tracked activity, and starts YKMainActivity with the
	 * LOGIN flag set to true.
	 */
	@Override
	public void onOK() {
		// 1、清除
		YKPreferencesHelper.removeInfo();
		// 2、关闭所有页面
		YKSimpleFinanceApp.getInstance().removeAllBaseActivity();
		// 3、回到主界面重新登录
		Intent intent = new Intent(YKGestureActivity.this, YKMainActivity.class);
		intent.putExtra(IntentKey.LOGIN.toString(), true);
		YKGestureActivity.this.startActivity(intent);
		YKGestureActivity.this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the application's activity list and releases the pattern view. The null
		// check covers the case where the view was never assigned.
		YKSimpleFinanceApp.removeBaseActivity(YKGestureActivity.this);
		// 销毁所有监听
		if (mLockPatternView != null) {
			mLockPatternView.onViewDestroy();
		}
		mTempPattern = null;
		super.onDestroy();

	}

}
