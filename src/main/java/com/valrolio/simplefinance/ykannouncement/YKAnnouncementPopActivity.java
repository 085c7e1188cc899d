/*
 * Shows an urgent announcement without a title bar. It loads the URL from the intent's "url" extra
 * into a web view, with JavaScript enabled and the page scaled to fit the view's width.
 * cancelEmergency closes the page.
 */
package com.valrolio.simplefinance.ykannouncement;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;

/**
 * 紧急公告弹窗页面
 */
public class YKAnnouncementPopActivity extends YKBaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The requestWindowFeature call above has to come before setContentView, because Android
        // rejects window features once content has been added.
        setContentView(R.layout.activity_announcement);
        mWebView = (WebView) findViewById(R.id.announcement_webview);

        String mUrl = getIntent().getStringExtra("url");
        WebSettings setting = mWebView.getSettings();

        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");// 设置字符编码

        mWebView.loadUrl(mUrl);
    }

    /**
     * 关闭紧急公告弹窗
     */
    public void cancelEmergency(View v) {
        // The View parameter gives this method the signature of a click handler.
        defaultFinish();
    }
}
