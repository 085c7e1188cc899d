package com.valrolio.simplefinance.records;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.standin.User;

import org.robolectric.RuntimeEnvironment;

/**
 * What the record screens' tests share: a logged-in user stored as the app stores it, a phone-sized
 * layout, and a finger pulling a list down at its top or up at its end.
 */
final class Screens {

    private Screens() {
    }

    static void storeLogin(User user) {
        RuntimeEnvironment.getApplication().getSharedPreferences("YKPreferences", Context.MODE_PRIVATE).edit()
                .putString("userId", user.userId).putString("token", user.token)
                .putString("phoneNumber", user.phone).putBoolean("isLogin", true).commit();
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static void pull(Activity activity, PullToRefreshListView view, boolean down) {
        // A change of the data waits for a layout, which would override a selection made before it
        layout(activity);
        ListView list = view.getRefreshableView();
        list.setSelection(down ? 0 : list.getCount() - 1);
        layout(activity);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float d = down ? 300 : -300;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + d / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + d, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + d, 0));
    }

    /** Rows of the list, without its footer. */
    static int rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }
}
