package com.valrolio.simplefinance.ykmain.YKGestureUtils;

import android.support.v4.app.DialogFragment;

/**
 * Description: 弹框基类
 */
public class BaseDialog extends DialogFragment {

    /**
     * Closes the dialog even after the host saved its state: dismissing the dialog makes
     * DialogFragment.onDismiss remove the fragment with a state-loss commit.
     */
    public void dismissAllowingStateLoss() {
        // Before the dialog exists, or once it is gone, getDialog() is null and nothing happens.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }
}
