/*
 * An EditText that reports each text change, typed or pasted, through its own listener. A change
 * is forwarded only when YKUiHelper.limitInputForTwoDecimalPlaces returns true for the current
 * text and this view.
 */
package com.valrolio.simplefinance.ykmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;

/**
 * 自定义EditText监听，解决EditText无法监听粘贴
 */
public class YKMoneyEditText extends EditText
{

    private OnTextChangedListener onTextChangedListener = null;

    public YKMoneyEditText(Context context)
    {
        super(context);
    }

    public YKMoneyEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YKMoneyEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Holds one listener at a time; a later call replaces it and null turns forwarding off.
     */
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener)
    {
        this.onTextChangedListener = onTextChangedListener;
    }

    public interface OnTextChangedListener
    {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        // The && short-circuits: with no listener the helper is never called, and when it returns
        // false the change is not forwarded.
        if (onTextChangedListener != null && YKUiHelper.limitInputForTwoDecimalPlaces(text, this)) {
            onTextChangedListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

}
