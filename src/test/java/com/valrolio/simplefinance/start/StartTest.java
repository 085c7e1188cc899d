/*
 * Drives the launch sequence. The splash screen is opened and its timers are run with 3000 ms of
 * main-looper time. On a first launch it goes to the guide, which after 7000 ms opens the main
 * screen and stores version 1 as seen. With a stored login, the splash instead opens the gesture
 * screen: to create a pattern when none is saved, or to verify one that is.
 */
package com.valrolio.simplefinance.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.ykmain.YKAppSplashScreenActivity;
import com.valrolio.simplefinance.ykmain.YKGestureActivity;
import com.valrolio.simplefinance.ykmain.YKGuideActivity;
import com.valrolio.simplefinance.ykmain.YKMainActivity;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreKey;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreference;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch: the splash's timers, the guide on a first launch, the main screen or the gesture lock
 * after it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Fresh for each test; the logged-in test adds a user to its state.
     */
    private StandIn mStandIn;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Screens.close();
        mStandIn.stop();
    }

    /** Launches the splash and lets its timers run: the screen it goes on to. */
    private static Intent launch() {
        Screens.open(YKAppSplashScreenActivity.class, null);
        Screens.clock(3000);
        return Screens.next();
    }

    @Test
    public void firstLaunchShowsTheGuideWhichStoresTheVersionAndLaterLaunchesGoHome() {
        Intent guide = launch();
        assertEquals(YKGuideActivity.class.getName(), guide.getComponent().getClassName());
        Screens.open(YKGuideActivity.class, guide);
        Screens.clock(7000);
        assertEquals(YKMainActivity.class.getName(), Screens.next().getComponent().getClassName());
        // Having run, the guide stores 1 as the old app version, which is why the next launch
        // skips it.
        assertEquals(1, YKPreferencesHelper.getAppOldVersion());

        assertEquals(YKMainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void launchWhenLoggedInOpensTheGestureLockToSetOrCheck() {
        // Storing version 1 beforehand skips the guide, so the splash goes straight to the gesture
        // check.
        YKPreferencesHelper.setAppOldVersion(1);
        TestSupport.storeLogin(mStandIn.state().login("13800008001"));
        Intent create = launch();
        assertEquals(YKGestureActivity.class.getName(), create.getComponent().getClassName());
        // With no gesture saved, the lock opens in create mode and is told it was entered from the
        // start screen.
        assertEquals(YKGestureActivity.ACTION_CREATE_PATTERN, create.getAction());
        assertEquals(YKEnumType.EntryLoginType.FROM_START.value, create.getIntExtra("entryType", -1));

        // Once a gesture is saved, the same launch opens the lock in verify mode.
        SharedPreference.saveYKAndroid(SharedPreKey.GESTURE, "0123");
        Intent verify = launch();
        assertEquals(YKGestureActivity.ACTION_VERIFY_PATTERN, verify.getAction());
        assertTrue(verify.hasExtra("entryType"));
    }
}
