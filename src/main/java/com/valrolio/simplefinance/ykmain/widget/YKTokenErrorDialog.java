/*
 * Shows a blocking message whose text comes from the "content" extra. On OK or back, it logs the
 * user out, closes the app's tracked activities and opens the main screen with the login extra
 * set.
 */
package com.valrolio.simplefinance.ykmain.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykmain.YKMainActivity;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.IntentKey;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

/**
 * token过期提示: shows the server's message (extra "content"); OK logs the user out, closes the
 * app's screens and opens the main screen with login, as YKGestureActivity.onOK does.
 */
public class YKTokenErrorDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside does not close it, so OK or back is the only way out.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.token_error_dialog);
        ((TextView) findViewById(R.id.token_error_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.token_error_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOK();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onOK();
    }

    /**
     * Stored login is cleared first, so the main screen started next finds no user.
     */
    private void onOK() {
        YKPreferencesHelper.removeInfo();
        YKSimpleFinanceApp.getInstance().removeAllBaseActivity();
        startActivity(new Intent(this, YKMainActivity.class).putExtra(IntentKey.LOGIN.toString(), true));
        finish();
    }
}
