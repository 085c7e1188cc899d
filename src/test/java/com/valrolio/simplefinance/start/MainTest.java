/*
 * Drives the main screen. It switches tabs and checks which fragments are hidden, and checks that
 * the account tab starts the login screen when logged out. It also covers back key handling, the
 * badges loaded from the server, the event pop-up's frames after login, and the update prompt.
 * Each test starts a fresh StandIn; Screens closes every opened screen and cancels pending
 * requests before it stops. Asynchronous results are polled with TestSupport.waitFor, and timed
 * work is run by advancing the main looper with Screens.clock.
 */
package com.valrolio.simplefinance.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.Event;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.Trade;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKFileUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.yklogin.activity.YKLoginActivity;
import com.valrolio.simplefinance.ykmain.YKFragmentIndicator;
import com.valrolio.simplefinance.ykmain.YKMainActivity;
import com.valrolio.simplefinance.ykmain.YKUpdateActivity;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen: its tabs, the badges from the server, the event pop-up after login, the update
 * prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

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

    @Test
    public void tabsSwitchTheAccountTabAsksForLoginAndBackGoesHomeThenWarns() {
        YKMainActivity main = Screens.main();
        FragmentManager fragments = main.getSupportFragmentManager();
        // At start the home fragment shows and the events fragment is hidden.
        assertFalse(fragments.findFragmentById(R.id.main_fragment_home).isHidden());
        assertTrue(fragments.findFragmentById(R.id.main_fragment_events).isHidden());

        Screens.tab(main, 1).performClick();
        // The fragments are checked only after 100 ms of main-looper time have run.
        Screens.clock(100);
        assertTrue(fragments.findFragmentById(R.id.main_fragment_home).isHidden());
        assertFalse(fragments.findFragmentById(R.id.main_fragment_events).isHidden());

        // Without a stored login, the account tab starts the login screen and its fragment stays
        // hidden.
        Screens.tab(main, 2).performClick();
        assertEquals(YKLoginActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(fragments.findFragmentById(R.id.main_fragment_acccount).isHidden());

        // The first back press from the events tab returns to home. The second shows the exit
        // toast but leaves the screen unfinished.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.clock(100);
        assertFalse(fragments.findFragmentById(R.id.main_fragment_home).isHidden());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aNewTabBarAnswersATapOnTheTabTheLastOneEndedOn() {
        // Builds both kinds of tab bar twice. Each round taps tab 2 of the three-tab bar and tab 3
        // of the four-tab bar, recorded as 10 plus its index. The list 2, 13, 2, 13 shows that the
        // second round's new bars still answer a tap on the tab where the first round's bars
        // ended.
        List<Integer> taps = new ArrayList<Integer>();
        for (int i = 0; i < 2; i++) {
            YKFragmentIndicator bar = new YKFragmentIndicator(RuntimeEnvironment.getApplication(), null);
            bar.setOnIndicateListener(true, (v, which) -> taps.add(which));
            bar.getChildAt(2).performClick();
            com.valrolio.simplefinance.ykmain.ykconfig.YKFragmentIndicator fourTabs =
                    new com.valrolio.simplefinance.ykmain.ykconfig.YKFragmentIndicator(RuntimeEnvironment.getApplication(), null);
            fourTabs.setOnIndicateListener(true, (v, which) -> taps.add(10 + which));
            fourTabs.getChildAt(3).performClick();
        }
        assertEquals(Arrays.asList(2, 13, 2, 13), taps);
    }

    @Test
    public void accountBadgeShowsForANewTradeUntilTheAccountTabIsOpened() {
        User user = mStandIn.state().login("13800008101");
        // A new buy trade for the user is what the account badge reports.
        mStandIn.state().addTrade(user, Trade.Kind.BUY, 100, "成功");
        TestSupport.storeLogin(user);
        YKMainActivity main = Screens.main();
        YKUiHelper.loadHomeTableBarState();
        TestSupport.waitFor("the account badge", () -> Screens.badge(main, 2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, Screens.badge(main, 1).getVisibility());
        // The badge data is also cached in a file named after the userId.
        assertTrue(YKFileUtils.readFileData(user.userId + ".txt").contains("accountInfo"));

        Screens.tab(main, 2).performClick();
        // Opening the account tab makes the StandIn record the trade as seen; reloading the badge
        // data then hides the badge.
        TestSupport.waitFor("the badge cleared", () -> user.tipsSeenTradeId > 0);
        YKUiHelper.loadHomeTableBarState();
        TestSupport.waitFor("the account badge hidden", () -> Screens.badge(main, 2).getVisibility() == View.GONE);
    }

    @Test
    public void eventPopUpAfterLoginPlaysItsFramesAndOpensTheEvent() {
        Event event = mStandIn.state().events.get(1);
        // The event's frames are replaced with two local images given as file URLs, so the
        // pop-up's animation has exactly two frames.
        event.frames.clear();
        event.frames.add("file://" + new File("src/main/res/mipmap/guide_1.png").getAbsolutePath());
        event.frames.add("file://" + new File("src/main/res/mipmap/guide_2.png").getAbsolutePath());
        TestSupport.storeLogin(mStandIn.state().login("13800008201"));
        YKMainActivity main = Screens.main();
        View popUp = main.findViewById(R.id.imageview_privilege);
        TestSupport.waitFor("the pop-up", () -> popUp.getVisibility() == View.VISIBLE);
        AnimationDrawable frames = (AnimationDrawable) popUp.getBackground();
        assertEquals(2, frames.getNumberOfFrames());
        assertTrue(frames.isRunning());

        popUp.performClick();
        Intent page = Screens.next();
        assertEquals(YKShowWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(event.linkUrl, page.getStringExtra("webUrl"));
        assertEquals(View.GONE, popUp.getVisibility());
        // After the tap, the pop-up is recorded as shown for this event id under kind 2.
        assertTrue(YKPreferencesHelper.isExist(event.id, 2));
    }

    @Test
    public void newerVersionOpensTheUpdatePrompt() {
        try {
            // Makes the update check report version 2. The finally block resets it, so later tests
            // see no update.
            UmengUpdateAgent.setNewVersion(2, "1. 新增活动页", null);
            Screens.main();
            Screens.clock(100);
            Intent optional = Screens.next();
            // The visible cancel button marks the update as optional.
            assertEquals(View.VISIBLE, Screens.open(YKUpdateActivity.class, optional)
                    .findViewById(R.id.update_cancel).getVisibility());
        } finally {
            UmengUpdateAgent.setNewVersion(0, null, null);
        }
    }
}
