/*
 * Drives the home tab. Logged out, it checks the user count, the product texts and a looping
 * banner pager that the tests move by advancing the main looper's clock. Logged in, it checks the
 * money figures, the stored server time difference, the buy and sell buttons, the event icon and a
 * refresh. Two more tests cover the fill circle's redraws stopping once it is detached, and a home
 * reply that arrives after the main screen is destroyed. Every test gets a fresh StandIn, and
 * Screens is closed before it stops.
 */
package com.valrolio.simplefinance.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.Event;
import com.valrolio.simplefinance.standin.HomeArea;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykdemand.activity.YKDemandDetailActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnOutActivity;
import com.valrolio.simplefinance.ykmain.YKMainActivity;
import com.valrolio.simplefinance.ykmain.widget.YKAutoScrollViewPager;
import com.valrolio.simplefinance.ykmain.widget.YKWaveRipView;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home tab: the product and banners for everyone, the user's money, the buy and sell buttons
 * and the event icon when logged in, pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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

    /**
     * The home fragment's view; it exists only once the main screen has been set up.
     */
    private static View home(YKMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_home).getView();
    }

    @Test
    public void loggedOutHomeShowsTheProductAndScrollingBannersAndOpensTheDetail() {
        // Two users in the state make the logged-out prompt count 2. No login is stored, so the
        // logged-out view shows.
        mStandIn.state().login("13800008301");
        mStandIn.state().login("13800008302");
        View home = home(Screens.main());
        TestSupport.waitFor("the home page", () -> TestSupport.text(home, R.id.tv_main_not_login_result_prompt).contains("已有2位"));
        assertEquals("七日年化收益率", TestSupport.text(home, R.id.tv_main_not_login_current_earnings_text));
        // The dot container holds one dot per banner, two here.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
        YKAutoScrollViewPager banners = (YKAutoScrollViewPager) home.findViewById(R.id.auto_banner);
        // The banner shown is the item index modulo 2; the pager starts on banner 0.
        int first = banners.getCurrentItem();
        assertEquals(0, first % 2);
        // 4100 ms of main-looper time move the pager exactly one item, so its step interval lies
        // above 2050 ms and at most 4100 ms.
        Screens.clock(4100);
        assertEquals(first + 1, banners.getCurrentItem());
        // a reload keeps the banner of the highlighted dot
        mStandIn.state().login("13800008303");
        Screens.pull((PullToRefreshScrollView) home.findViewById(R.id.root_srfl));
        TestSupport.waitFor("the reload", () -> TestSupport.text(home, R.id.tv_main_not_login_result_prompt).contains("已有3位"));
        // After the reload the pager still shows banner 1, the one it had moved to.
        assertEquals(1, banners.getCurrentItem() % 2);

        home.findViewById(R.id.bt_main_not_Login_view_details).performClick();
        Intent detail = Screens.next();
        assertEquals(YKDemandDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is opened for project "1".
        assertEquals("1", detail.getStringExtra("projectId"));
    }

    @Test
    public void loggedInHomeShowsTheMoneyBuySellTheEventIconAndRefreshes() {
        // Holding 1000 and earnings 12.5 should show as 1,000.00 and 12.50.
        User user = mStandIn.state().login("13800008401");
        user.holding = 1000;
        user.earnings = 12.5;
        TestSupport.storeLogin(user);
        // The server's clock an hour behind the device's
        mStandIn.route("home/loadHomePage", 200, (form, state) -> {
            // The route builds the normal home reply, then moves serverTime 3600 back.
            JsonObject data = HomeArea.loadHomePage(form, state);
            data.addProperty("serverTime", data.get("serverTime").getAsLong() - 3600);
            return data;
        });
        View home = home(Screens.main());
        TestSupport.waitFor("the user's money", () -> TestSupport.text(home, R.id.tv_account_balance_and_earning_total_money).contains("1,000.00"));
        assertTrue(TestSupport.text(home, R.id.tv_account_balance_and_earning_total_earning).contains("12.50"));
        // serverTime moved back by 3600 gives a stored difference of 3,600,000 ms, so the unit is
        // seconds; the 5000 ms delta absorbs time passing between the reply and this check.
        assertEquals(3600000, YKPreferencesHelper.getDifferenceTime(), 5000);

        home.findViewById(R.id.bt_main_go_to_buy).performClick();
        assertEquals(YKDemandDetailActivity.class.getName(), Screens.next().getComponent().getClassName());
        home.findViewById(R.id.bt_main_redemption).performClick();
        Intent sell = Screens.next();
        assertEquals(YKTurnOutActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("1", sell.getStringExtra("projectId"));

        View icon = home.findViewById(R.id.imageicon);
        TestSupport.waitFor("the event icon", () -> icon.getVisibility() == View.VISIBLE);
        // The icon is tapped with raw touch events: a down, then an up 50 ms later at the same
        // point.
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent page = Screens.next();
        assertEquals(YKShowWebViewActivity.class.getName(), page.getComponent().getClassName());
        Event event = mStandIn.state().events.get(1);
        // The icon opens the running event's link with the user's userId and token appended, then
        // hides.
        assertEquals(event.linkUrl + "&userId=" + user.userId + "&token=" + user.token, page.getStringExtra("webUrl"));
        assertEquals(View.GONE, icon.getVisibility());

        // Changing the live User's holding shows up only after the pull's refresh.
        user.holding = 2000;
        Screens.pull((PullToRefreshScrollView) home.findViewById(R.id.root_srfl));
        TestSupport.waitFor("the refreshed money", () -> TestSupport.text(home, R.id.tv_account_balance_and_earning_total_money).contains("2,000.00"));
    }

    @Test
    public void theFillCircleTakenOffItsWindowStopsRedrawing() {
        // A plain Activity hosts the circle, so no app screen schedules tasks of its own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YKWaveRipView circle = new YKWaveRipView(activity);
        activity.setContentView(circle);
        ((ViewGroup) circle.getParent()).removeView(circle);
        Screens.clock(100);
        // Once the circle has left its window and 100 ms have run, the main looper has no task
        // scheduled, so the circle posted no further redraws.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aHomePageReplyAfterTheMainScreenClosedIsDropped() throws ReflectiveOperationException {
        // The held reply is the normal home page answer, so only its timing differs.
        Screens.closeBeforeTheReply(mStandIn, "home/loadHomePage", 200, HomeArea::loadHomePage);
    }
}
