package com.valrolio.simplefinance.yklogin.model;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信数据库: when an SMS arrives, the digits of the code in the newest inbox message are
 * filled into the given EditText.
 */
public class SmsContent extends ContentObserver {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * Matches a run of 4 to 6 digits with no digit next to it. For example, "code 123456." gives
     * 123456, while a 7-digit run matches nothing. Only the first match is used.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Activity mActivity;
    private final EditText mCodeEditText;

    public SmsContent(Activity activity, Handler handler, EditText codeEditText) {
        super(handler);
        mActivity = activity;
        mCodeEditText = codeEditText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Sorting by date descending makes moveToFirst read the newest inbox message, and only
            // its body is fetched.
            cursor = mActivity.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = CODE_PATTERN.matcher(cursor.getString(0));
                if (matcher.find()) {
                    mCodeEditText.setText(matcher.group());
                    // Places the cursor after the filled-in code.
                    mCodeEditText.setSelection(matcher.group().length());
                }
            }
        } catch (Exception e) {
            // No SMS permission or provider: the code is typed by hand.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
