package com.valrolio.simplefinance.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.ykannouncement.YKAnnouncementListActivity;
import com.valrolio.simplefinance.ykbaselib.ykcache.YKCacheIdentifier;
import com.valrolio.simplefinance.ykbaselib.ykcache.YKCacheMgr;
import com.valrolio.simplefinance.ykbaselib.ykdatabase.YKAnnouncementDb;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The announcement list started by its intent: pages of 20 from the stand-in's 25, a tap opens the
 * page and marks the announcement read, kept in the database across openings.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementListTest {

    private StandIn mStandIn;

    @Before
    public void setUp() throws ReflectiveOperationException {
        mStandIn = StandIn.start();
        // A new process: the cached builder would still name the previous test's stand-in, and the
        // database helper would still belong to the previous test's application
        YKCacheMgr.sharedCacheMgr().removeCacheWithIdentifier(YKCacheIdentifier.KYKJsonBuilderCacheIdentifier);
        // Nulls the private static instance by reflection, so the next use creates a helper for
        // this test's application.
        Field instance = YKAnnouncementDb.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    private YKAnnouncementListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YKAnnouncementListActivity.class);
        YKAnnouncementListActivity activity = Robolectric.buildActivity(YKAnnouncementListActivity.class, intent)
                .setup().get();
        // Lays out the views so the list has child views for getChildAt and item clicks.
        Screens.layout(activity);
        return activity;
    }

    private static PullToRefreshListView list(YKAnnouncementListActivity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.lv_announcement_list);
    }

    private static View row(YKAnnouncementListActivity activity, int position) {
        ListView list = list(activity).getRefreshableView();
        // Builds a new row view from the adapter, so it reflects the current data without waiting
        // for another layout.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean isRead(YKAnnouncementListActivity activity, int position) {
        Drawable icon = ((ImageView) row(activity, position).findViewById(R.id.iv_announcement_list_item_icon))
                .getBackground();
        // Each getDrawable call returns a new drawable, but those from the same resource share a
        // constant state, so that is what is compared.
        return icon.getConstantState() == activity.getDrawable(R.mipmap.announcement_read_icon).getConstantState();
    }

    @Test
    public void tapOpensTheAnnouncementPageAndMarksItRead() {
        YKAnnouncementListActivity activity = open();
        TestSupport.waitFor("the first page", () -> Screens.rows(list(activity)) == 20);
        assertEquals("公告25", ((TextView) row(activity, 0).findViewById(R.id.tv_announcement_list_item_title))
                .getText().toString());
        assertTrue(!isRead(activity, 1));

        ListView listView = list(activity).getRefreshableView();
        // Position 1 is announcement 24, whose page the tap must open.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YKShowWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(mStandIn.state().pageUrl("announcement/24"), started.getStringExtra("webUrl"));
        // Setting up the web screen from the intent shows the intent is enough to start it.
        assertNotNull(Robolectric.buildActivity(YKShowWebViewActivity.class, started).setup().get());
        // Only the tapped row turns read; row 0 stays unread.
        assertTrue(isRead(activity, 1));
        assertTrue(!isRead(activity, 0));
    }

    @Test
    public void readStateSurvivesAReopen() {
        YKAnnouncementListActivity first = open();
        TestSupport.waitFor("the first page", () -> Screens.rows(list(first)) == 20);
        ListView listView = list(first).getRefreshableView();
        // Marks row 2 read before the screen is closed, so the next opening must find the mark in
        // the database.
        listView.performItemClick(listView.getChildAt(2), 2, 2);
        first.finish();

        YKAnnouncementListActivity second = open();
        // The condition covers both the rows and the read mark, since the mark may come after the
        // rows.
        TestSupport.waitFor("the list with its read one", () -> Screens.rows(list(second)) == 20 && isRead(second, 2));
        assertTrue(!isRead(second, 1));
    }

    @Test
    public void pullingUpLoadsTheLastPageAndPullingDownTheFirstAgain() {
        YKAnnouncementListActivity activity = open();
        PullToRefreshListView list = list(activity);
        TestSupport.waitFor("the first page", () -> Screens.rows(list) == 20);
        // No footer while a full page of 20 came back.
        assertEquals(0, list.getRefreshableView().getFooterViewsCount());

        Screens.pull(activity, list, false);
        // Pulling up adds the last 5, 25 in all, and the footer appears.
        TestSupport.waitFor("the last page", () -> Screens.rows(list) == 25);
        assertEquals(1, list.getRefreshableView().getFooterViewsCount());
        assertEquals("公告1", ((TextView) row(activity, 24).findViewById(R.id.tv_announcement_list_item_title))
                .getText().toString());

        // Pulling down reloads only the first page of 20 and drops the footer.
        Screens.pull(activity, list, true);
        TestSupport.waitFor("the first page again", () -> Screens.rows(list) == 20);
        assertEquals(0, list.getRefreshableView().getFooterViewsCount());
    }

    @Test
    public void emptyListShowsTheNoDataView() {
        mStandIn.state().announcements.clear();
        YKAnnouncementListActivity activity = open();
        ListView listView = list(activity).getRefreshableView();
        // The footer appearing shows that the empty reply has been handled.
        TestSupport.waitFor("the empty reply", () -> listView.getFooterViewsCount() == 1);
        View empty = listView.getEmptyView();
        // The empty view sits in the pull-to-refresh wrapper and is shown while the inner list is
        // hidden.
        assertSame(list(activity), empty.getParent());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, listView.getVisibility());
    }
}
