/*
 * Exercises the list screens that read rates and trades from a StandIn backend started for each
 * test: history yields, cumulative turnover with pull-to-refresh and paging, and the investors'
 * leaderboard and today tabs. Tests seed trades with buy, build the activity, and poll rows until
 * the first reply lands. Before reading row views they idle the main looper, so the ListView has
 * laid out its children. rows counts only the data rows. pull drives PullToRefreshListView with a
 * simulated finger drag through TestSupport.drag.
 */
package com.valrolio.simplefinance.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.Trade;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykdemand.activity.YKCumulativeActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKHistoryYieldsActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKInvestorMainActivity;
import com.valrolio.simplefinance.ykdemand.model.YKLoadSenvenDayRateParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * History yields, cumulative turnover (refresh and paging) and the investors' two tabs, against the
 * stand-in's product and buys.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Milliseconds in a day, used to date seeded buys whole days back.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private StandIn mStandIn;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    private void buy(User user, double amount, long time) {
        // Trade ids run 1, 2, 3… by the current list size; each seeded trade is a successful BUY
        // at the given time.
        mStandIn.state().trades.add(new Trade(mStandIn.state().trades.size() + 1, user.userId, Trade.Kind.BUY,
                amount, time, "成功"));
    }

    private static int rows(ListView list) {
        // The ListView's own count would include the header and footer views the pull-to-refresh
        // list adds, so this counts the wrapped adapter instead.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** A finger drag past the threshold: down the list from its top, or up at its end. */
    private static void pull(PullToRefreshBase<?> view, boolean fromEnd) {
        // Pulling up for the next page works only when the list is already at its end, so the last
        // row is selected and the looper idled before dragging.
        if (fromEnd) {
            ListView list = (ListView) view.getRefreshableView();
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Starts at (100, 200) and moves 400 px up for the next page or 400 px down for a refresh.
        TestSupport.drag(view, 100, 200, fromEnd ? -400 : 400);
    }

    @Test
    public void historyYieldsShowsEachDailyRateWithAverageAndRange() {
        Activity activity = Robolectric.buildActivity(YKHistoryYieldsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_history_yields);
        TestSupport.waitFor("the rates", () -> rows(list) > 0);

        // One row per daily rate in the product; the average is their plain sum divided by that
        // same 14 and shown with two decimals and a percent sign.
        assertEquals(14, rows(list));
        double sum = 0;
        for (double rate : mStandIn.state().product.rates.values()) {
            sum += rate;
        }
        assertEquals(String.format("%.2f%%", sum / 14), TestSupport.text(activity.getWindow().getDecorView(), R.id.tv_history_yields));
        // The highest and lowest values here match the rates the StandIn product starts with.
        assertEquals("历史最高4.48%，最低4.00%", TestSupport.text(activity.getWindow().getDecorView(), R.id.tv_history_yields_historical_rate));
    }

    @Test
    public void historyYieldsErrorReplyWithoutDataIsReadAsAFailure() {
        YKLoadSenvenDayRateParser parser = new YKLoadSenvenDayRateParser();
        // An error envelope with no data field at all.
        parser.parseJsonData("{\"control\":{\"version\":\"1.0\",\"error\":-1,\"type\":230,\"message\":\"系统繁忙\"}}");
        assertFalse(parser.getIsSuccess());
        // The parser reports failure and leaves an empty list rather than null.
        assertTrue(parser.getSenvenDayRates().isEmpty());
    }

    @Test
    public void cumulativeTurnoverRefreshesAndPagesUntilTheLastPage() {
        User a = mStandIn.state().login("13800000001");
        User b = mStandIn.state().login("13800000002");
        long now = System.currentTimeMillis();
        // User a buys 100 on each of 23 days (today and 22 days back), and b buys 50.5 today: 24
        // trades, 2300 + 50.5 = 2350.50 in total.
        for (int d = 0; d < 23; d++) {
            buy(a, 100, now - d * DAY);
        }
        buy(b, 50.5, now);

        YKCumulativeActivity activity = Robolectric.buildActivity(YKCumulativeActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.lv_cumulative);
        ListView list = ptr.getRefreshableView();
        TestSupport.waitFor("the first page", () -> rows(list) > 0);
        // Rows are per day, so the 23 days fill a first page of 20, and the header shows the
        // 2,350.50 total.
        assertEquals(20, rows(list));
        assertTrue(TestSupport.text(activity.getWindow().getDecorView(), R.id.tv_cumulative_head_text).startsWith("2,350.50"));
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 after the header views is today's row, with both of today's buys summed: 100 +
        // 50.5 = 150.50.
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(LocalDate.now().toString(), TestSupport.text(first, R.id.tv_cumulative_item_date));
        assertEquals("150.50元", TestSupport.text(first, R.id.tv_cumulative_item_money));

        pull(ptr, true);
        // The second page adds the remaining 3 days, giving 23 rows; the load-more footer is still
        // attached.
        TestSupport.waitFor("the last page", () -> rows(list) == 23);
        assertEquals(1, list.getFooterViewsCount());
        pull(ptr, true);
        // A third pull gets an empty page: the footer hides, no rows are added, and the footer
        // view is still in the list.
        TestSupport.waitFor("the empty page", () -> !ptr.isFooterShown());
        assertEquals(23, rows(list));
        assertEquals(1, list.getFooterViewsCount());

        // A new 10.00 buy for b today changes both today's row and the total, showing that the
        // refresh reloads from the backend.
        buy(b, 10, now);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(ptr, false);
        // Refresh goes back to the first page of 20 rows and removes the footer view; the total
        // becomes 2350.50 + 10 = 2360.50.
        TestSupport.waitFor("the refresh", () -> rows(list) == 20 && !ptr.isHeaderShown());
        assertEquals(0, list.getFooterViewsCount());
        assertTrue(TestSupport.text(activity.getWindow().getDecorView(), R.id.tv_cumulative_head_text).startsWith("2,360.50"));
    }

    @Test
    public void investorsListLeadersAndTodaysBuysInTwoTabs() {
        User a = mStandIn.state().login("13811112222");
        User b = mStandIn.state().login("13933334444");
        long now = System.currentTimeMillis();
        // A buys 300 three days ago and 400 now; b buys 500 a minute ago. Leaders are per user, so
        // a totals 700.
        buy(a, 300, now - 3 * DAY);
        buy(b, 500, now - 60000);
        buy(a, 400, now);

        YKInvestorMainActivity activity = Robolectric.buildActivity(YKInvestorMainActivity.class).setup().get();
        ListView leaders = ((PullToRefreshListView) activity.findViewById(R.id.lv_leader_board)).getRefreshableView();
        TestSupport.waitFor("the leaderboard", () -> leaders.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Phones are shown with the middle four digits masked; a's 700.00 ranks above b's 500.00.
        assertEquals("138****2222", TestSupport.text(leaders.getChildAt(0), R.id.tv_leader_broad_phone_num));
        assertEquals("700.00", TestSupport.text(leaders.getChildAt(0), R.id.tv_leader_broad_money));
        assertEquals("139****4444", TestSupport.text(leaders.getChildAt(1), R.id.tv_leader_broad_phone_num));

        // Switching tabs takes a click and an idle before the today list is looked up.
        activity.findViewById(R.id.tv_investors_tab_today_investment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView today = ((PullToRefreshListView) activity.findViewById(R.id.lv_today_investment)).getRefreshableView();
        // Only today's two buys count; a's buy from three days ago is left out.
        TestSupport.waitFor("today's buys", () -> today.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("138****2222", TestSupport.text(today.getChildAt(0), R.id.tv_today_investment_item_time_mobile));
        // The newest buy comes first: a's 400 placed now, then b's 500 from a minute earlier.
        assertEquals("400.00", TestSupport.text(today.getChildAt(0), R.id.tv_today_investment_item_money));
        assertEquals("500.00", TestSupport.text(today.getChildAt(1), R.id.tv_today_investment_item_money));
    }
}
