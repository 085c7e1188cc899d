/*
 * Shows a loading dialog in the loadingDialogStyle theme with one line of text: the constructor's
 * text, or the app_loading string when that is null or empty. Its views exist only after onCreate,
 * which runs when the dialog is first shown.
 */
package com.valrolio.simplefinance.ykmain.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolio.simplefinance.R;

public class YKLoadingDialog extends Dialog
{
    private TextView tv;
    private String text;
    private Context context;

    public YKLoadingDialog(Context context)
    {
        super(context, R.style.loadingDialogStyle);
        this.context = context;

    }

    public YKLoadingDialog(Context context, String text)
    {
        super(context, R.style.loadingDialogStyle);
        this.text = text;
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tv = (TextView) findViewById(R.id.tv);
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        } else {
            tv.setText(context.getString(R.string.app_loading));
        }

        LinearLayout LinearLayout = (LinearLayout) findViewById(R.id.LinearLayout);

        // Alpha 210 of 255 leaves the layout's background about 82% opaque.
        LinearLayout.getBackground().setAlpha(210);

        setCanceledOnTouchOutside(false);
    }

    public void setText(String s)
    {
        // Before onCreate has run tv is null, so the call does nothing and the text is not kept
        // for later.
        if (tv != null) {
            tv.setText(s);
        }
    }
}
