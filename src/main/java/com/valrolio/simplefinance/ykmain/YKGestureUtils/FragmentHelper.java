/*
 * Shows a DialogFragment through the activity's support fragment manager, tagged with the dialog's
 * simple class name.
 */
package com.valrolio.simplefinance.ykmain.YKGestureUtils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Description: Fragment工具类
 */
public class FragmentHelper {

    public static void showDialog(FragmentActivity activity, DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }
}
