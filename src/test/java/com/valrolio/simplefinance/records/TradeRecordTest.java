/*
 * Robolectric tests that open YKTradeRecordActively for a user with 14 trades and check its four
 * ViewPager tabs: tab 0 shows every kind, tab 1 buys, tab 2 sells and tab 3 withdrawals, each
 * newest first in pages of 10. Each tab's list is found through the fragment tag that
 * FragmentPagerAdapter gives, "android:switcher:" then the pager id and the index. Pulling a list
 * with Screens.pull reloads it or asks for the next page, and replies are awaited with
 * TestSupport.waitFor.
 */
package com.valrolio.simplefinance.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.ykaccount.YKTradeRecordActively;
import com.valrolio.simplefinance.ykaccount.model.TradRecord;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.Trade;
import com.valrolio.simplefinance.standin.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trade-record screen started by its intent: four tabs over the user's records, pulled down to
 * reload and up for the next page of 10.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordTest {

    private StandIn mStandIn;
    private YKTradeRecordActively mActivity;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
        // The stored login makes the screen ask for this user's records.
        User user = mStandIn.state().login("13800006666");
        TestSupport.storeLogin(user);
        // 14 records: buys 1..8, sells 9..12, withdrawals 13..14, plus another user's buy
        for (int i = 1; i <= 14; i++) {
            // Amounts are 100 times the record number, so record 14 is a withdrawal of 1,400 and
            // record 9 a sell of 900.
            Trade.Kind kind = i <= 8 ? Trade.Kind.BUY : i <= 12 ? Trade.Kind.SELL : Trade.Kind.WITHDRAW;
            mStandIn.state().addTrade(user, kind, 100 * i, "成功");
        }
        // A buy by another user that must not appear: the buys tab expects 8 rows, not 9.
        mStandIn.state().addTrade(mStandIn.state().login("13800007777"), Trade.Kind.BUY, 5, "成功");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YKTradeRecordActively.class);
        mActivity = Robolectric.buildActivity(YKTradeRecordActively.class, intent).setup().get();
        // Lays out the views so the lists can be pulled.
        Screens.layout(mActivity);
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    private PullToRefreshListView page(int index) {
        // Only works once the pager has created the fragment for that index.
        return (PullToRefreshListView) mActivity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.traderecord_viewpager + ":" + index)
                .getView().findViewById(R.id.traderecord_list);
    }

    private TradRecord row(PullToRefreshListView view, int position) {
        return (TradRecord) view.getRefreshableView().getAdapter().getItem(position);
    }

    @Test
    public void tabsShowTheUsersRecordsOfTheirKindNewestFirst() {
        // Tab 0 shows its first 10 of 14, and the other tabs hold fewer than 10 so each shows all
        // of its kind.
        TestSupport.waitFor("all four pages", () -> Screens.rows(page(0)) == 10 && Screens.rows(page(1)) == 8
                && Screens.rows(page(2)) == 4 && Screens.rows(page(3)) == 2);
        // Newest first: row 0 of tab 0 is record 14, a withdrawal of 1,400.
        assertEquals("提现", row(page(0), 0).getmTitle());
        assertEquals("1,400.00", row(page(0), 0).getmMoney());
        assertEquals("成功", row(page(0), 0).getmStatus());
        for (int i = 0; i < 8; i++) {
            assertEquals("买入", row(page(1), i).getmTitle());
        }
        // Sells run 12, 11, 10, 9, so row 3 is record 9 with 900.
        assertEquals("赎回", row(page(2), 3).getmTitle());
        assertEquals("900.00", row(page(2), 3).getmMoney());

        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.traderecord_viewpager);
        // Tab and radio button follow each other: the sell button moves the pager to 2, and paging
        // to 3 checks the withdrawal button.
        mActivity.findViewById(R.id.traderecord_ransom).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((RadioButton) mActivity.findViewById(R.id.traderecord_withdraw)).isChecked());
    }

    @Test
    public void pullingUpPagesToTheEndAndPullingDownStartsAgain() {
        PullToRefreshListView all = page(0);
        TestSupport.waitFor("the first page", () -> Screens.rows(all) == 10);
        Screens.pull(mActivity, all, false);
        // The next page brings records 4 to 1, so row i has id 14 minus i.
        TestSupport.waitFor("the second page", () -> Screens.rows(all) == 14);
        for (int i = 0; i < 14; i++) {
            assertEquals(String.valueOf(14 - i), row(all, i).getmId());
        }
        ListView list = all.getRefreshableView();
        // Past the last record an empty page comes, and the pull after it shows the no-more footer
        for (int i = 0; i < 2; i++) {
            Screens.pull(mActivity, all, false);
            // The footer hiding marks each pull's reply as done.
            TestSupport.waitFor("the pull's reply", () -> !all.isFooterShown());
        }
        // One footer view and still 14 rows once the end is reached.
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(14, Screens.rows(all));

        Screens.pull(mActivity, all, true);
        // Pulling down returns to the first 10 with record 14 on top and removes the footer.
        TestSupport.waitFor("the first page again", () -> !all.isHeaderShown() && Screens.rows(all) == 10);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("14", row(all, 0).getmId());
        // Pulling up again brings 14 rows, so paging starts again from the first page.
        Screens.pull(mActivity, all, false);
        TestSupport.waitFor("the second page again", () -> Screens.rows(all) == 14);
    }
}
