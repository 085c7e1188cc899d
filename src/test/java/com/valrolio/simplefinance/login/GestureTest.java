package com.valrolio.simplefinance.login;

import static com.valrolio.simplefinance.TestSupport.next;
import static com.valrolio.simplefinance.TestSupport.start;
import static com.valrolio.simplefinance.TestSupport.text;
import static com.valrolio.simplefinance.login.Flow.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKMD5Utils;
import com.valrolio.simplefinance.ykdemand.activity.YKDemandDetailActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKPhotographActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnInActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnOutActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKUnBindActivity;
import com.valrolio.simplefinance.ykmain.YKGestureActivity;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreKey;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreference;
import com.valrolio.simplefinance.ykmain.YKMainActivity;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType.EntryLoginType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType.MessageType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The gesture lock: a pattern made and confirmed after login and where it leads, and the check at
 * start with its count of wrong patterns, forgotten gesture and other account.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /**
     * Four cells, the least the screen accepts: three cells give the at-least-four notice instead.
     */
    private static final int[] PATTERN = {0, 1, 2, 5};

    private StandIn mStandIn;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
        // the gesture's preferences are cached for the process: clear what an earlier test left
        YKPreferencesHelper.removeInfo();
        TestSupport.storeLogin(mStandIn.state().login("13600003333"));
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    @Test
    public void patternIsMadeAndConfirmed() {
        // The steps run from too short, to first draw, to a mismatched confirmation that stores
        // nothing and shows reset, to a matching confirmation that stores the hash.
        YKGestureActivity gesture = create(new Intent().putExtra("entryType", EntryLoginType.FROM_START.value));
        draw(gesture, 0, 1, 2);
        assertEquals(gesture.getString(R.string.gesture_at_least_four_password), text(gesture, R.id.gesture_notice));
        draw(gesture, PATTERN);
        assertEquals(gesture.getString(R.string.gesture_pattern_confirm_password), text(gesture, R.id.gesture_notice));
        draw(gesture, 0, 1, 2, 4);
        assertEquals(gesture.getString(R.string.gesture_pattern_inconsistent), text(gesture, R.id.gesture_notice));
        assertEquals(View.VISIBLE, gesture.findViewById(R.id.gesture_pattern_reset).getVisibility());
        assertEquals("", SharedPreference.getYKAndroidValue(SharedPreKey.GESTURE));
        draw(gesture, PATTERN);
        assertEquals(YKMD5Utils.MD5Encode("0125"), SharedPreference.getYKAndroidValue(SharedPreKey.GESTURE));
        // Saving a pattern sets the wrong-pattern allowance to 4, the value the verification test
        // counts down from.
        assertEquals(4, SharedPreference.getYkAndroidIntegerValue(SharedPreKey.ERRORTIMES));
        next(gesture, YKMainActivity.class);
        assertTrue(gesture.isFinishing());
    }

    @Test
    public void entryTypeDecidesTheNextScreen() {
        // With FROM_TURN_IN the bind and verify extras choose the screen: isBindcard 1 leads to
        // turn-in with the projectId, isBindcard 0 with VerifyStatus 1 leads to the photograph
        // screen, and both 0 lead to unbinding.
        Intent turnIn = made(EntryLoginType.FROM_TURN_IN, 1, 0, YKTurnInActivity.class);
        assertEquals("1", turnIn.getStringExtra("projectId"));
        Intent photo = made(EntryLoginType.FROM_TURN_IN, 0, 1, YKPhotographActivity.class);
        // Setting up the photograph screen from that intent shows the intent carries enough to
        // start it.
        Robolectric.buildActivity(YKPhotographActivity.class, photo).setup();
        made(EntryLoginType.FROM_TURN_IN, 0, 0, YKUnBindActivity.class);
        made(EntryLoginType.FROM_RESERVATION, 0, 0, YKDemandDetailActivity.class);
        assertEquals("1", made(EntryLoginType.FROM_TURN_OUT, 0, 0, YKTurnOutActivity.class).getStringExtra("projectId"));

        // FROM_HOME starts no activity but posts on the default EventBus, so a subscriber is
        // registered first and unregistered in finally, leaving no subscriber behind for later
        // tests when an assertion fails.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            YKGestureActivity gesture = create(new Intent().putExtra("entryType", EntryLoginType.FROM_HOME.value));
            draw(gesture, PATTERN);
            draw(gesture, PATTERN);
            assertNull(shadowOf(gesture).getNextStartedActivity());
            assertTrue(gesture.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The event is read after unregistering, from what the subscriber collected: a MAIN_SWITCH
        // carrying "0".
        assertEquals(MessageType.MAIN_SWITCH.value, events.received.get(0).getType());
        assertEquals("0", events.received.get(0).getExtra());
    }

    @Test
    public void patternIsCheckedAtStartAndWrongOnesAreCounted() {
        SharedPreference.saveYKAndroid(SharedPreKey.GESTURE, YKMD5Utils.MD5Encode("0125"));
        // Seeds a stored pattern and an allowance of 4, as a completed creation would leave them.
        SharedPreference.saveYKAnroid(SharedPreKey.ERRORTIMES, 4);
        YKGestureActivity gesture = verify();
        draw(gesture, 0, 1, 2, 4);
        // One wrong pattern: the notice is formatted with 4 while the stored count drops to 3.
        assertEquals(gesture.getString(R.string.gesture_pattern_error, 4), text(gesture, R.id.gesture_notice));
        assertEquals(3, SharedPreference.getYkAndroidIntegerValue(SharedPreKey.ERRORTIMES));
        draw(gesture, PATTERN);
        // The right pattern restores the count to 4, so the locked screen below starts again from
        // 4.
        assertEquals(4, SharedPreference.getYkAndroidIntegerValue(SharedPreKey.ERRORTIMES));
        next(gesture, YKMainActivity.class);

        // five wrong patterns in all log the user out
        YKGestureActivity locked = verify();
        for (int i = 0; i < 5; i++) {
            draw(locked, 0, 1, 2, 4);
        }
        // The fifth wrong pattern clears the login and sends the user to the main screen with
        // login set to true.
        assertFalse(YKPreferencesHelper.isLogin());
        assertTrue(next(locked, YKMainActivity.class).getBooleanExtra("login", false));
    }

    @Test
    public void forgottenGestureAndOtherAccountGoBackToLogin() {
        YKGestureActivity gesture = verify();
        gesture.findViewById(R.id.gesture_use_other).performClick();
        // Cancelling the other-account dialog keeps the login and starts nothing.
        dialog().findViewById(R.id.ok_cancel_cancel).performClick();
        assertTrue(YKPreferencesHelper.isLogin());
        assertNull(shadowOf(gesture).getNextStartedActivity());

        gesture.findViewById(R.id.gesture_forget_password).performClick();
        // Confirming the forgotten-gesture dialog logs out and empties the stored gesture.
        dialog().findViewById(R.id.ok_cancel_ok).performClick();
        assertFalse(YKPreferencesHelper.isLogin());
        assertEquals("", SharedPreference.getYKAndroidValue(SharedPreKey.GESTURE));
        assertTrue(next(gesture, YKMainActivity.class).getBooleanExtra("login", false));
        assertTrue(gesture.isFinishing());
    }

    private YKGestureActivity create(Intent intent) {
        // Adds the create action to the caller's intent, which already holds the entryType and any
        // other extras.
        return start(YKGestureActivity.class, intent.setAction(YKGestureActivity.ACTION_CREATE_PATTERN));
    }

    private YKGestureActivity verify() {
        // Verification always starts as if the app were starting, with FROM_START.
        return start(YKGestureActivity.class, new Intent(YKGestureActivity.ACTION_VERIFY_PATTERN)
                .putExtra("entryType", EntryLoginType.FROM_START.value));
    }

    /** Makes a pattern after a login that began at the entry type; returns where it leads. */
    private Intent made(EntryLoginType entry, int isBindcard, int verifyStatus, Class<?> expected) {
        // The extra keys, including the capitalised "VerifyStatus", are the ones the gesture
        // screen hands on.
        YKGestureActivity gesture = create(new Intent().putExtra("entryType", entry.value).putExtra("projectId", "1")
                .putExtra("isBindcard", isBindcard).putExtra("VerifyStatus", verifyStatus));
        // The first draw sets the pattern and the second confirms it, after which the screen moves
        // on.
        draw(gesture, PATTERN);
        draw(gesture, PATTERN);
        return next(gesture, expected);
    }

    private static Dialog dialog() {
        // Runs the main looper's pending work first, so a dialog posted by the click is shown
        // before the latest one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Public, with a public onEvent, because this EventBus finds subscriber methods by the onEvent
     * name.
     */
    public static class Events {
        /**
         * Kept in arrival order, and the test reads the first entry.
         */
        final List<EventMessage> received = new ArrayList<EventMessage>();

        public void onEvent(EventMessage event) {
            // the reply to an earlier screen's tab badges may come in between
            if (event.getType() != MessageType.REFRESH_HOME_TAB.value) {
                received.add(event);
            }
        }
    }
}
