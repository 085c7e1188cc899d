/*
 * Drives the account tab and the settings screen under Robolectric: each test logs a user into the
 * StandIn's state, stores that login with TestSupport, opens screens through Screens and checks
 * their views and the Intents they start. A fresh StandIn is started in setUp. In tearDown,
 * Screens destroys the opened screens and cancels pending requests before the StandIn stops, so
 * nothing leaks into the next test. Account data arrives through requests, so checks on it poll
 * with TestSupport.waitFor instead of asserting right after a click.
 */
package com.valrolio.simplefinance.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.valrolio.simplefinance.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.AppError;
import com.valrolio.simplefinance.standin.LoginArea;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykaccount.YKMyInfoActivity;
import com.valrolio.simplefinance.ykaccount.YKRechargeActivity;
import com.valrolio.simplefinance.ykaccount.YKWithDrawActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.ykmain.YKGestureActivity;
import com.valrolio.simplefinance.ykmain.YKMainActivity;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.valrolio.simplefinance.yksetting.YKSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The account tab: the balances, and the rows to my info, settings, the web pages and withdraw (or
 * card binding first); the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started anew for each test; state() holds the users and page URLs the assertions compare
     * with, and route() replaces how a path is answered.
     */
    private StandIn mStandIn;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Closing first destroys the screens and cancels still-pending requests while the StandIn
        // is still running.
        Screens.close();
        mStandIn.stop();
    }

    /**
     * Returns the last Intent started since the previous Screens.next() call, or null if the click
     * started none; Screens.next() discards any earlier ones.
     */
    private static Intent opened(View row) {
        row.performClick();
        return Screens.next();
    }

    @Test
    public void accountTabShowsTheBalancesAndItsRowsOpenTheirScreens() {
        // login returns the StandIn's own User, so fields set on it later change what the account
        // requests answer with, as the cardNo change further down relies on.
        User user = mStandIn.state().login("13800008501");
        user.balance = 500;
        user.holding = 1000;
        user.realName = "张三";
        // Stored before the main screen opens; without a stored login, tab 2 starts the login
        // screen instead, as MainTest shows.
        TestSupport.storeLogin(user);
        YKMainActivity main = Screens.main();
        Screens.tab(main, 2).performClick();
        View account = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_acccount).getView();
        // A balance of 500 is shown with two decimals, as 500.00, and a holding of 1000 with a
        // thousands separator, as 1,000.00.
        TestSupport.waitFor("the account", () -> TestSupport.text(account, R.id.tv_account_balance).contains("500.00"));
        assertTrue(TestSupport.text(account, R.id.tv_account_demand_money).contains("1,000.00"));
        assertTrue(TestSupport.text(account, R.id.tv_account_prompt).contains("13800008501"));

        // The Intent the row started is passed back to Screens.open, so my info is built with the
        // extras the account tab gave it.
        Intent info = opened(account.findViewById(R.id.ll_account_my_info));
        YKMyInfoActivity myInfo = Screens.open(YKMyInfoActivity.class, info);
        assertTrue(TestSupport.text(myInfo.getWindow().getDecorView(), R.id.tv_my_info_name).contains("张三"));
        // The name appears in full, but the phone number 13800008501 has its middle four digits
        // masked, giving 138****8501.
        assertTrue(TestSupport.text(myInfo.getWindow().getDecorView(), R.id.tv_my_info_phone).contains("138****8501"));
        Intent setting = opened(account.findViewById(R.id.ll_account_my_setting));
        assertEquals(YKSetting.class.getName(), setting.getComponent().getClassName());
        // The settings row passes the chatGroup page URL from the StandIn's state under the extra
        // key chatGroup.
        assertEquals(mStandIn.state().pageUrl("chatGroup"), setting.getStringExtra("chatGroup"));
        Intent record = opened(account.findViewById(R.id.ll_transaction_record));
        assertEquals(YKShowWebViewActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(mStandIn.state().pageUrl("dealRecord"), record.getStringExtra("webUrl"));

        // With no cardNo on the user, a withdraw tap leads to the card binding screen. The screen
        // is not started within the click itself, so the check polls Screens.next().
        account.findViewById(R.id.bt_account_withdrawals).performClick();
        TestSupport.waitFor("the card binding", () -> {
            Intent next = Screens.next();
            return next != null && YKRechargeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Setting cardNo on the same live User makes the next withdraw tap lead to the withdraw
        // screen instead.
        user.cardNo = "6222021234567890";
        account.findViewById(R.id.bt_account_withdrawals).performClick();
        TestSupport.waitFor("the withdraw screen", () -> {
            Intent next = Screens.next();
            return next != null && YKWithDrawActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /**
     * Checks that a failing account refresh shows, as a toast, the message carried by the AppError
     * the route throws.
     */
    @Test
    public void aFailedRefreshShowsItsOwnMessage() {
        TestSupport.storeLogin(mStandIn.state().login("13800008502"));
        YKMainActivity main = Screens.main();
        Screens.tab(main, 2).performClick();
        View account = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_acccount).getView();
        // The first load must finish before the route is replaced; otherwise that load would meet
        // the failing route instead of the pull.
        TestSupport.waitFor("the account", () -> TestSupport.text(account, R.id.tv_account_balance).contains("0.00"));

        // From here on, updateAccount? is answered by throwing an AppError with code -3001, so
        // only the pull's refresh fails.
        mStandIn.route("updateAccount?", 104, (form, state) -> {
            throw new AppError(-3001, "账户数据暂不可用");
        });
        // Screens.pull drags the scroll view down to start its refresh.
        Screens.pull((PullToRefreshScrollView) account.findViewById(R.id.root_srfl));
        TestSupport.waitFor("the failure's message", () -> "账户数据暂不可用".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Passes if holding the updateAccount? reply until the main screen is destroyed, then
     * releasing it, throws nothing while Volley delivers or drops it.
     */
    @Test
    public void anAccountReplyAfterTheMainScreenClosedIsDropped() throws ReflectiveOperationException {
        TestSupport.storeLogin(mStandIn.state().login("13800008503"));
        // The held answer is the user's normal account data, so only the timing differs from a
        // regular load.
        Screens.closeBeforeTheReply(mStandIn, "updateAccount?", 104,
                (form, state) -> LoginArea.userData(state, state.requireUser(form)));
    }

    /**
     * Opens settings directly while logged in and checks the gesture row, the push switch and log
     * out in turn.
     */
    @Test
    public void settingsChangeTheGestureSwitchPushesAndLogOut() {
        TestSupport.storeLogin(mStandIn.state().login("13800008601"));
        // Marks pushes as received, so the push check box starts checked.
        YKPreferencesHelper.setIsReceive("receive");
        YKSetting setting = Screens.open(YKSetting.class, null);
        assertEquals("当前版本 1.0", TestSupport.text(setting.getWindow().getDecorView(), R.id.tv_setting_version));

        // The change gesture row starts the gesture screen with the modify action.
        Intent gesture = opened(setting.findViewById(R.id.tv_setting_change_gesture));
        assertEquals(YKGestureActivity.ACTION_MODIFY_PATTERN, gesture.getAction());

        CheckBox push = (CheckBox) setting.findViewById(R.id.cb_setting_push);
        assertTrue(push.isChecked());
        // Unchecking stores the empty string as the receive flag.
        push.performClick();
        assertEquals("", YKPreferencesHelper.getIsReceive());

        // Log out starts the main screen, clears the stored login and finishes the settings
        // screen.
        Intent main = opened(setting.findViewById(R.id.bt_setting_logout));
        assertEquals(YKMainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(YKPreferencesHelper.isLogin());
        assertTrue(setting.isFinishing());
    }
}
