/*
 * Shows a splash layout, then chains two constant-opacity animations used as timers. When the
 * first ends, a Handler message reveals the start image and runs the second. When that one ends,
 * the installed version is compared with a stored one to choose between the guide screen and the
 * home route. Each step advances by posting a code to mHandler, which dispatches on it. Home
 * routing sends logged-in users to gesture-pattern creation or verification and everyone else to
 * the main screen, and every exit finishes this activity.
 */
package com.valrolio.simplefinance.ykmain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreKey;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreference;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

/**
 * @描述: app启动画面
 * @类名: YKAppSplashScreenActivity.java
 */
public class YKAppSplashScreenActivity extends Activity {
	// 启动画面动画结束,显示app启动页
	private static final int GO_APP_START = 1002;
	// 引导页面
	private static final int GO_GUIDE = 1001;
	// 主界面页面
	private static final int GO_HOME = 1000;
	/**
	 * Looked up in the inflated splash layout, and made visible only when the GO_APP_START message
	 * arrives.
	 */
	private ImageView mPageViewImageIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initPageView();

		gotoStartSplashScreenAnimation();
	}

	private void initPageView() {
	}

	private void gotoStartSplashScreenAnimation() {
		View mRootView = LayoutInflater.from(this).inflate(R.layout.yk_app_splash_screen, null);
		mPageViewImageIv = (ImageView)mRootView.findViewById(R.id.iv_yk_app_start);
		setContentView(mRootView);
		// Start and end alpha are both 1.0, so nothing fades; the 1000 ms animation only delays
		// the next step until onAnimationEnd fires.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation.setDuration(1000);
		mRootView.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The next step is queued as a separate message on the handler's thread rather
				// than run inside the animation callback.
				mHandler.sendEmptyMessage(GO_APP_START);
			}
		});
	}

	// app启动页
	private void goAppStart() {
		mPageViewImageIv.setVisibility(View.VISIBLE);
		gotoStartAppStartAnimation(mPageViewImageIv);
	}

	// 加载app启动页启动动画
	private void gotoStartAppStartAnimation(final ImageView mPageViewImageIv) {
		// The same constant-opacity timer, here 1500 ms, runs on the start image.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation.setDuration(1500);
		mPageViewImageIv.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				int curVersion = YKUiHelper.getCurrentVersion();
				int oldVersion = YKPreferencesHelper.getAppOldVersion();
				// For example, an installed version of 5 with a stored 4 goes to the guide; an
				// equal or lower installed version goes home.
				if (curVersion > oldVersion) {
					mHandler.sendEmptyMessage(GO_GUIDE);
				} else {
					mHandler.sendEmptyMessage(GO_HOME);
				}
			}

		});

		// 初始化首页底部标签栏目的内容
		YKUiHelper.loadHomeTableBarState();
	}

	/**
	 * Created during construction, so it binds to the looper of the thread that builds the
	 * activity; each of the three codes maps to one step of the splash flow.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case GO_HOME:
					goHome();
					break;
				case GO_GUIDE:
					goGuide();
					break;
				case GO_APP_START:
					goAppStart();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void goGuide() {
		Intent intent = new Intent(this, YKGuideActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * 已登录时跳转到手势密码页,否则跳转到主界面
	 */
	protected void goHome() {
		YKSimpleFinanceApp.getInstance().setActive(true);

		Intent intent;
		if (YKPreferencesHelper.isLogin()) {
			// An empty stored gesture means none has been set yet, so the gesture screen opens to
			// create one; otherwise it opens to verify the existing one.
			if (SharedPreference.getYKAndroidValue(SharedPreKey.GESTURE).equals("")) {
				intent = new Intent(this, YKGestureActivity.class);
				intent.setAction("create_pattern");
			} else {
				intent = new Intent(this, YKGestureActivity.class);
				intent.setAction("verify_pattern");
			}
			intent.putExtra("entryType", YKEnumType.EntryLoginType.FROM_START.value);
		} else {
			intent = new Intent(this, YKMainActivity.class);
		}

		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * 捕获返回事件按钮
	 */
	@Override
	public void onBackPressed() {
		// Clears the app's tracked activities before ending the process.
		YKSimpleFinanceApp.getInstance().removeAllBaseActivity();
		System.exit(0);
		super.onBackPressed();
	}
}
