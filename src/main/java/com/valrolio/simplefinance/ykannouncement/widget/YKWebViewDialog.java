package com.valrolio.simplefinance.ykannouncement.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valrolio.simplefinance.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class YKWebViewDialog extends Dialog {

    /**
     * One static theme shared by every instance and passed to the Dialog constructor.
     */
    private static int theme = R.style.Theme_dialog;
    private WebView mWebView;
    private String url;
    private Context context = null;
    private ImageView cancel_img;
    private PrioListener lis;

    public YKWebViewDialog(Context context,PrioListener lis,String url) {
        super(context, theme);
        this.context = context;
        this.url = url;
        this.lis = lis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置内容区域
        this.setContentView(R.layout.activity_announcement);
        // Must run after setContentView, since findViewById finds nothing before the layout is
        // set.
        setUpView();
    }

    public void setUpView(){
        mWebView = (WebView) findViewById(R.id.announcement_webview);
        cancel_img = (ImageView) findViewById(R.id.announcement_cancel_img);
        // lis is called without a null check, so the constructor needs a non-null listener.
        cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                lis.todo();
                YKWebViewDialog.this.dismiss();
            }
        });
        showDialog();
    }

    private void showDialog() {
        // Skips loading if the layout has no view with the WebView id.
        if (mWebView != null) {
            WebSettings setting = mWebView.getSettings();
            // JavaScript is enabled; wide viewport together with overview mode fits the page width
            // to the dialog.
            setting.setJavaScriptEnabled(true);
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mWebView.loadUrl(url);
        }
    }
    /**
     * Callback the dialog invokes when its close image is tapped, just before it dismisses itself.
     */
    public interface PrioListener {
        void todo();
    }

}
