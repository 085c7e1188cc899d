/*
 * A thin builder over the platform AlertDialog.Builder. Each setter forwards its value and returns
 * this for chaining. create hands back the built dialog without showing it. The dialogs cannot be
 * cancelled, so they close only through a button or code.
 */
package com.valrolio.simplefinance.ykbaselib.ykwidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用提示框: title, message and up to two buttons; the listener gets BUTTON_POSITIVE or
 * BUTTON_NEGATIVE as which.
 */
public class CustomDialog {

    public static class Builder {

        private final AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
            // The back key does not close the dialog; a button or a dismiss call must.
            mBuilder.setCancelable(false);
        }

        public Builder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        /**
         * The int overloads take string resource ids.
         */
        public Builder setTitle(int title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setMessage(int message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public Dialog create() {
            return mBuilder.create();
        }
    }
}
