package com.valrolio.simplefinance.ykbaselib.ykwidget;

import android.content.Context;

/**
 * 单按钮提示框: a CustomDialog whose callers set only the positive button.
 */
public class CustomDialogSingle {

    /**
     * Nothing here stops a negative button from being set.
     */
    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
