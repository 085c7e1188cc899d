package com.valrolio.simplefinance.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the login, gesture and detail tests share: a user stored as the app stores it, screens
 * started and followed as Android would, and a finger drawing on the gesture grid.
 */
public final class Flow {

    private Flow() {
    }

    public static void storeLogin(User user) {
        RuntimeEnvironment.getApplication().getSharedPreferences("YKPreferences", Context.MODE_PRIVATE).edit()
                .putString("userId", user.userId).putString("token", user.token)
                .putString("phoneNumber", user.phone).putBoolean("isLogin", true).commit();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
                .setup().get();
    }

    /** Waits for the screen the activity opens next and returns the intent that opens it. */
    public static Intent next(Activity from, Class<?> expected) {
        TestSupport.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Draws through the grid's cells (row * 3 + column) in order, then lifts the finger. */
    public static void draw(Activity activity, int... cells) {
        View grid = activity.findViewById(R.id.gesture_lock_pattern);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            float x = grid.getWidth() * (cell % 3 * 2 + 1) / 6f;
            float y = grid.getHeight() * (cell / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
        }
    }
}
