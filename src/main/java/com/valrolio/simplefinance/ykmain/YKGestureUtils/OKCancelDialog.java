/*
 * A confirmation dialog whose title, button labels and OK callback are filled in by a factory
 * method before it is shown. onCreateView binds these to the inflated layout and wires both
 * buttons to dismiss the dialog; the OK button also fires the listener.
 */
package com.valrolio.simplefinance.ykmain.YKGestureUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykmain.listener.OnOKListener;

/**
 * Description: 提示框(手势密码通用弹框)
 */
public class OKCancelDialog extends BaseDialog {

    String mTitle;
    String mOk;
    String mCancel;
    OnOKListener mListener;
    private Button mOKButton;
    private Button mCancelButton;
    private TextView mTitleView;

    /**
     * Creates a dialog with custom button labels. A null or empty ok or cancel keeps the layout's
     * own text for that button.
     */
    public static OKCancelDialog newInstance(String title, String ok, String cancel, OnOKListener listener) {

        OKCancelDialog dialog = new OKCancelDialog();
        dialog.mListener = listener;
        dialog.mTitle = title;
        dialog.mOk = ok;
        dialog.mCancel = cancel;
        return dialog;
    }

    /**
     * Leaves mOk and mCancel null, so both buttons keep the labels defined in the layout.
     */
    public static OKCancelDialog newInstance(String title, OnOKListener listener) {

        OKCancelDialog dialog = new OKCancelDialog();
        dialog.mListener = listener;
        dialog.mTitle = title;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ok_cancel_dialog, null);
        mTitleView = (TextView) view.findViewById(R.id.ok_cancel_title);
        mTitleView.setText(mTitle);
        mCancelButton = (Button) view.findViewById(R.id.ok_cancel_cancel);
        mOKButton = (Button) view.findViewById(R.id.ok_cancel_ok);
        // Only non-empty labels replace the layout text, so passing "" behaves the same as passing
        // null.
        if (!TextUtils.isEmpty(mOk)) {
            mOKButton.setText(mOk);
        }

        if (!TextUtils.isEmpty(mCancel)) {
            mCancelButton.setText(mCancel);
        }

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the callback runs after the dialog is closed.
                // With a null listener the button only closes the dialog.
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onOK();
                }
            }
        });
        return view;
    }
}
