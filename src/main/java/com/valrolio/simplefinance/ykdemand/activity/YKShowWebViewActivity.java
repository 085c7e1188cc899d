/*
 * Loads the URL from the launching intent into a WebView with JavaScript enabled and UTF-8 as the
 * default text encoding. After each page finishes loading, the title bar shows that page's title.
 * The title bar's left button calls onBackPressed, so it steps back through the WebView's history
 * before closing, just as the system back key does.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;

/**
 * 网页页面: shows the page at the "webUrl" extra under the app's title bar; back leaves the page's
 * history first.
 */
public class YKShowWebViewActivity extends YKBaseActivity {

    private WebView mWebView;
    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_show_webview);
        mTitleTv = (TextView) findViewById(R.id.tv_title_prompt);
        mWebView = (WebView) findViewById(R.id.wv_show_webview);
        findViewById(R.id.bt_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        // The title is set in onPageFinished, so it follows whichever page the view ends on,
        // including pages reached by links or by goBack.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mTitleTv.setText(view.getTitle());
            }
        });
        String url = getIntent().getStringExtra("webUrl");
        // With no extra, nothing is loaded and the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
