/*
 * The screen shown when an update is available. It reads the force flag and the update response
 * from its Intent, shows the update log, and lets the user install or dismiss. OK installs an
 * already downloaded file or starts a download whose completion listener installs it. In force
 * mode the cancel button is hidden, and back or cancel calls the app's removeAllBaseActivity
 * instead of closing only this screen.
 */
package com.valrolio.simplefinance.ykmain;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaseui.YKBaseFramentActivity;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.IntentKey;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * Description: 自动更新Acitivity
 */
public class YKUpdateActivity extends YKBaseFramentActivity implements View.OnClickListener {

    private static final String TAG = YKUpdateActivity.class.getSimpleName();
    private TextView mContentView;
    private TextView mOkView;
    private TextView mCancelView;
    private boolean mForceUpdate;
    private UpdateResponse updateInfo;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing force extra reads as false, which makes the update optional. updateInfo must
        // be present, because its updateLog is read below without a null check.
        mForceUpdate = getIntent().getBooleanExtra(IntentKey.FORCEUP_DATE.toString(), false);
        updateInfo = (UpdateResponse) getIntent().getSerializableExtra(IntentKey.UPDATE_INFO.toString());
        super.onCreate(savedInstanceState);
        try {
            // setFinishOnTouchOutside exists only from API 11. Older devices throw
            // NoSuchMethodError, which is only logged so the screen still opens.
            setFinishOnTouchOutside(false);
        } catch (NoSuchMethodError e) {
            YKLogUtil.e(TAG, e.toString());
        }
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_activity);
        mOkView = (TextView) findViewById(R.id.update_ok);
        mCancelView = (TextView) findViewById(R.id.update_cancel);


        mContentView = (TextView) findViewById(R.id.tv_content);

        if (mForceUpdate) {
            mCancelView.setVisibility(View.GONE);
        }

        String upDateLog = updateInfo.updateLog;
        // Removes every occurrence of the force_update string resource from the log, so that
        // marker text is not shown to the user.
        if (upDateLog.contains(getString(R.string.force_update))) {
            upDateLog = upDateLog.replace(getString(R.string.force_update), "");
        }
        mContentView.setText(upDateLog);
        mOkView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);

        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

            @Override
            public void OnDownloadStart() {

            }

            @Override
            public void OnDownloadUpdate(int progress) {

            }

            @Override
            public void OnDownloadEnd(int result, String path) {
                // Installs only when the download reports result 1; any other result is ignored.
                if (result == 1) {
                    File file = new File(path);
                    if (file != null) {
                        UmengUpdateAgent.startInstall(getApplicationContext(), file);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_cancel:
                // Even though cancel is hidden in force mode, this branch calls
                // removeAllBaseActivity rather than closing only this screen.
                if (mForceUpdate) {
                    YKSimpleFinanceApp.getInstance().removeAllBaseActivity();
                } else {
                    defaultFinish();
                }
                break;
            case R.id.update_ok:
                // Reuses a previously downloaded package when one exists. Otherwise it starts a
                // download and shows a toast, and the install happens later in the listener set in
                // onCreate. The activity finishes in both cases.
                File file = UmengUpdateAgent.downloadedFile(this, updateInfo);
                if (file != null) {
                    UmengUpdateAgent.startInstall(getApplicationContext(), file);
                } else {
                    UmengUpdateAgent.startDownload(this, updateInfo);
                    Toast.makeText(this,getString(R.string.updating),Toast.LENGTH_SHORT).show();
                }
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        /**
         * 强制升级时，点击物理返回按钮退出应用。
         */
        if (mForceUpdate) {
            YKSimpleFinanceApp.getInstance().removeAllBaseActivity();
        } else {
            super.onBackPressed();
        }

    }
}
