package com.valrolio.simplefinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valrolio.simplefinance.standin.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the paused main looper, where Volley hands its replies over, run until a
 * condition holds; a user stored as the app stores it; screens started and followed as Android
 * would; a finger dragging over a view.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the paused main looper until the condition holds, sleeping 20 ms between checks so
     * replies from Volley's worker threads can arrive. Fails after 15 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Replies posted to the paused main looper run only when it is idled, so without this
            // the condition could never change.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the stand-in's user as logged in, under the keys YKPreferencesHelper reads. */
    public static void storeLogin(User user) {
        // commit, not apply, writes the values before the call returns, so a screen started next
        // reads the login.
        RuntimeEnvironment.getApplication().getSharedPreferences("YKPreferences", Context.MODE_PRIVATE).edit()
                .putString("userId", user.userId).putString("token", user.token)
                .putString("phoneNumber", user.phone).putBoolean("isLogin", true).commit();
    }

    /**
     * setClass aims the caller's intent at the type, so callers give only the action and extras.
     * setup runs the screen through to resumed.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
                .setup().get();
    }

    /** Waits for the screen the activity opens next and returns the intent that opens it. */
    public static Intent next(Activity from, Class<?> expected) {
        // peek leaves the intent queued so that the get below takes it.
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the screen the activity opens next and starts it as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger put down at (x, y) and moved by dy, a tenth first, then lifted. */
    public static void drag(View view, float x, float y, float dy) {
        // All four events share down time t, and their event times step 10 ms apart.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // For example, dy 50 from y 10 moves first to 15, then to 60.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
