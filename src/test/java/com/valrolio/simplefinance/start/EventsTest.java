/*
 * Drives the events tab. Once the badge data has stored the running event's id, the list loads two
 * events from the StandIn. A tap on the older event opens its page, and a tap on the running one
 * starts the login screen. A pull then reloads the list with a third event added to the state.
 * Each test gets a fresh StandIn, and Screens is closed before it stops.
 */
package com.valrolio.simplefinance.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.Event;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.yklogin.activity.YKLoginActivity;
import com.valrolio.simplefinance.ykmain.YKMainActivity;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The events tab: the list newest first, an event's page (or login first), and pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * A new StandIn for each test; its events list is edited directly to change what the next
     * reload returns.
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

    /**
     * Taps tab 1 and returns its pull-to-refresh list; the main screen must already be set up, or
     * the fragment has no view.
     */
    private static PullToRefreshListView eventsTab(YKMainActivity main) {
        Screens.tab(main, 1).performClick();
        View events = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_events).getView();
        return (PullToRefreshListView) events.findViewById(R.id.root_srfl);
    }

    @Test
    public void eventsListOpensAnEventOrLoginAndRefreshes() {
        YKMainActivity main = Screens.main();
        // The badges the splash loads name the running event
        YKUiHelper.loadHomeTableBarState();
        // The list is opened only after the running event's id is stored, since what a row's tap
        // does depends on whether its event is the running one.
        TestSupport.waitFor("the running event", () -> "2".equals(YKPreferencesHelper.getCurrentEventId()));
        PullToRefreshListView list = eventsTab(main);
        ListView rows = list.getRefreshableView();
        TestSupport.waitFor("the events", () -> rows.getCount() == 2);

        // Position 1 opens the page of state().events.get(0), so the rows run in the reverse of
        // the state's list.
        rows.performItemClick(null, 1, 1);
        Intent page = Screens.next();
        assertEquals(YKShowWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(mStandIn.state().events.get(0).linkUrl, page.getStringExtra("webUrl"));
        // The running event wants a login first
        rows.performItemClick(null, 0, 0);
        assertEquals(YKLoginActivity.class.getName(), Screens.next().getComponent().getClassName());

        // The new event reaches the list only through the pull's reload, which is why the count is
        // polled until it reaches 3.
        mStandIn.state().events.add(new Event("3", "", mStandIn.state().pageUrl("event/3"), 1, 0, Long.MAX_VALUE));
        Screens.pull(list);
        TestSupport.waitFor("the new event", () -> rows.getCount() == 3);
    }
}
