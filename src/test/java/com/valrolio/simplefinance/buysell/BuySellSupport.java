package com.valrolio.simplefinance.buysell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging in as the app stores it, and following the screens as Android starts them.
 */
final class BuySellSupport {

    static final String PHONE = "13900001111";

    private BuySellSupport() {
    }

    /** Logs PHONE in at the stand-in and stores the user the way the app does. */
    static User login(StandIn standIn) {
        User user = standIn.state().login(PHONE);
        RuntimeEnvironment.getApplication().getSharedPreferences("YKPreferences", Context.MODE_PRIVATE).edit()
                .putString("userId", user.userId).putString("token", user.token)
                .putString("phoneNumber", PHONE).putBoolean("isLogin", true).commit();
        return user;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
                .setup().get();
    }

    /** Waits for the screen the activity opens next and starts it as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        TestSupport.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void waitForText(Activity activity, int id) {
        TestSupport.waitFor("a reply on " + activity.getClass().getSimpleName(), () -> !text(activity, id).isEmpty());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
