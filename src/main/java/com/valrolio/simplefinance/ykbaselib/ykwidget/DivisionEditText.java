/*
 * Formats digits typed into an EditText by inserting spaces at fixed positions, with the grouping
 * chosen by an integer layout attribute. Each draw strips the spaces, compares the result with the
 * last text it formatted, and rewrites the field only when the digits changed. A key listener
 * trims a trailing separator before a delete, and toString returns the digits without spaces.
 */
package com.valrolio.simplefinance.ykbaselib.ykwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.valrolio.simplefinance.R;

/**
 * 根据类型自动添加空格的编辑框
 * <p/>
 * 当前支持的格式: 电话号、银行卡
 *
 */
public class DivisionEditText extends EditText {

    /**
     * 细分后的电话号码格式为 3-4-4
     */
    private final int EATCHLENGTH = 4;
    private final String DIVIDE = " ";
    private final int PHONENUMBER = 0;
    private final int BANKCARD = 1;
    /**
     * Space-free text from the last formatting pass; it starts empty, so the first draw with any
     * content formats it.
     */
    private String oldText = "";
    /**
     * 0 selects phone grouping and 1 selects bank-card grouping; any other value leaves the text
     * without spaces.
     */
    private int type;

    public DivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditText);
        // Reads the first index of the EditText styleable array; with no value set, it falls back
        // to phone grouping.
        type = typedArray.getInteger(0, PHONENUMBER);
        typedArray.recycle();
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On delete, trims the trailing space left after a group so one key press removes
                // a digit rather than the separator; the caret stays where it was, or at the new end.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int selection = DivisionEditText.this.getSelectionStart();
                    DivisionEditText.this.setText(DivisionEditText.this.getText().toString().trim());
                    DivisionEditText.this.setSelection(Math.min(selection, DivisionEditText.this.getText().toString().length()));
                }
                // Returning false lets the normal delete still run on the trimmed text.
                return false;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = this.getText().toString().replace(DIVIDE, "");
        // The setText below causes another draw, and on that draw the stripped text equals
        // oldText, so formatting stops there.
        if (!oldText.equals(text)) {
            oldText = text;
            StringBuilder outStr = new StringBuilder();
            for (int i = 1; i <= text.length(); i++) {
                if (type == PHONENUMBER) {
                    // Puts spaces after the 3rd and 7th digits, so "13812345678" becomes "138 1234
                    // 5678"; exactly 7 digits leaves a trailing space.
                    if ((i == 3) || (i == 7))
                        outStr.append(text.charAt(i - 1)).append(DIVIDE);
                    else
                        outStr.append(text.charAt(i - 1));
                } else if (type == BANKCARD) {
                    // Puts a space after every 4th digit, so "12345678" becomes "1234 5678 " with
                    // a trailing space.
                    if (i % EATCHLENGTH == 0) {
                        outStr.append(text.charAt(i - 1)).append(DIVIDE);
                    } else {
                        outStr.append(text.charAt(i - 1));
                    }
                } else {
                    outStr.append(text.charAt(i - 1));
                }
            }
            this.setText(outStr);
            // Moves the caret to the end after every reformat, even when the edit was made in the
            // middle of the text.
            this.setSelection(outStr.length());
        }
        super.onDraw(canvas);
    }

    /**
     * 返回去除空格后的字符串文本内容
     */
    public String toString() {
        return this.getText().toString().replace(DIVIDE, "");
    }
}
