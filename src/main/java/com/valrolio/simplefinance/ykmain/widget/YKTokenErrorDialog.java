package com.valrolio.simplefinance.ykmain.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

/**
 * token过期提示: shows the server's message (extra "content"); OK logs the user out and closes the
 * app's screens.
 */
public class YKTokenErrorDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    private void onOK() {
        YKPreferencesHelper.removeInfo();
        YKSimpleFinanceApp.getInstance().removeAllBaseActivity();
        finish();
    }
}
