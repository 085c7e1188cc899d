/*
 * Covers buying from the balance and selling a holding, each ending on YKTurnResultActivity,
 * against the StandIn backend. Each test logs in BuySellSupport.PHONE afresh and sets the
 * server-side balance or holding on mUser. It then starts the screen with the extras that screen
 * reads, taps through, and checks both the screen text and the StandIn's user and trades. Some
 * tests let the screen's numbers differ from the server's, to show that a server refusal leads to
 * the failure screen and leaves the money where it was. One test checks the request bodies that
 * two builders produce under the de locale.
 */
package com.valrolio.simplefinance.buysell;

import static com.valrolio.simplefinance.TestSupport.follow;
import static com.valrolio.simplefinance.TestSupport.start;
import static com.valrolio.simplefinance.TestSupport.text;
import static com.valrolio.simplefinance.buysell.BuySellSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.Trade;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykaccount.model.YKCmbcRechargeBuilder;
import com.valrolio.simplefinance.ykdemand.activity.YKPayFullActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnOutActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnResultActivity;
import com.valrolio.simplefinance.ykdemand.model.YKSubmitBuyBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Paying from the balance, the result screen, and sell (turn out), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BuySellTest {

    private StandIn mStandIn;
    private User mUser;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
        // A new user is created for each test. The sell test's balance of 120.5 assumes that a
        // fresh login starts with a balance of 0.
        mUser = BuySellSupport.login(mStandIn);
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    @Test
    public void payFullBuysFromTheBalanceAndShowsTheResult() {
        mUser.balance = 500;
        // The extras are doubles, like the pay and balance extras that the turn-in screen sends in
        // PayByCardTest.
        YKPayFullActivity pay = start(YKPayFullActivity.class, new Intent()
                .putExtra("balance", 500.0).putExtra("pay", 200.0).putExtra("projectId", "1"));
        pay.findViewById(R.id.bt_confirm).performClick();

        YKTurnResultActivity result = follow(pay, YKTurnResultActivity.class);
        assertEquals("购买成功", text(result, R.id.tv_turn_in_result_status));
        assertEquals("成功买入 200.00 元", text(result, R.id.tv_turn_in_result_message));
        assertEquals("开始计算收益", text(result, R.id.turn_in_result_earning_info));
        TestSupport.waitFor("the banner", () -> result.findViewById(R.id.iv_banner).hasOnClickListeners());
        // 500 - 200 = 300 is left in the balance and 200 is held, recorded as one BUY trade.
        assertEquals(300, mUser.balance, 0.001);
        assertEquals(200, mUser.holding, 0.001);
        assertEquals(Trade.Kind.BUY, lastTrade().kind);

        result.findViewById(R.id.bt_turn_result_confirm_back).performClick();
        // Back finishes the result screen and also the pay screen under it.
        assertTrue(result.isFinishing());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void failedBuyLeavesTheMoneyInTheBalance() {
        // The server balance is 50 while the screen is told 90, so the server refuses the 80 that
        // the screen allows.
        mUser.balance = 50;
        YKPayFullActivity pay = start(YKPayFullActivity.class, new Intent()
                .putExtra("balance", 90.0).putExtra("pay", 80.0).putExtra("projectId", "1"));
        pay.findViewById(R.id.bt_confirm).performClick();

        YKTurnResultActivity result = follow(pay, YKTurnResultActivity.class);
        assertEquals("购买失败", text(result, R.id.tv_turn_in_result_status));
        // The failure screen reports the 80.00 as placed in the withdrawable balance, and lin_two
        // is hidden.
        assertEquals("80.00已放入您的“可提现余额”", text(result, R.id.turn_in_earning_info));
        assertEquals(View.GONE, result.findViewById(R.id.lin_two).getVisibility());
        // Nothing moved on the server: the balance is still 50 and there is no trade.
        assertEquals(50, mUser.balance, 0.001);
        assertEquals(0, mStandIn.state().trades.size());
        result.findViewById(R.id.bt_turn_result_confirm_back).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void doubleTapOnConfirmBuysOnce() {
        mUser.balance = 500;
        YKPayFullActivity pay = start(YKPayFullActivity.class, new Intent()
                .putExtra("balance", 500.0).putExtra("pay", 200.0).putExtra("projectId", "1"));
        // two taps, the second once the first has run but before the reply
        TestSupport.drag(pay.findViewById(R.id.bt_confirm), 10, 10, 0);
        // A drag with dy 0 is a tap through the touch path. View posts the resulting click, so
        // idling here runs the first click before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.drag(pay.findViewById(R.id.bt_confirm), 10, 10, 0);
        // follow waits for the single result screen, after which the StandIn shows one trade and
        // 200 held, not 400.
        follow(pay, YKTurnResultActivity.class);
        assertEquals(200, mUser.holding, 0.001);
        assertEquals(1, mStandIn.state().trades.size());
    }

    @Test
    @Config(qualifiers = "de")
    public void buyAndTopUpAmountsAreSentWithAPointInAnyLocale() throws Exception {
        // Under the de locale the default decimal separator is a comma, but the amount must still
        // appear as 1234.50, with two decimals and a point.
        YKSubmitBuyBuilder builder = new YKSubmitBuyBuilder();
        builder.buildPostData(mUser.userId, mUser.token, "1", 1234.5, "s");
        // The & on both sides pins the whole value, so 1234.500 or 1234,50 would not match. It
        // also requires amount to sit between other fields.
        assertTrue(new String(builder.getPostData(), "UTF-8").contains("&amount=1234.50&"));
        YKCmbcRechargeBuilder recharge = new YKCmbcRechargeBuilder();
        recharge.buildPostData(mUser.userId, mUser.token, 1234.5, "123456", "s");
        assertTrue(new String(recharge.getPostData(), "UTF-8").contains("&rechargeAmount=1234.50&"));
    }

    @Test
    public void resultWithoutAParserClosesOnConfirm() {
        // Each action is sent in an Intent that carries nothing else, and the confirm button must
        // still finish the screen.
        for (String action : new String[]{YKTurnResultActivity.ACTION_TURN_IN, YKTurnResultActivity.ACTION_TURN_OUT}) {
            YKTurnResultActivity result = start(YKTurnResultActivity.class, new Intent(action));
            result.findViewById(R.id.bt_turn_result_confirm_back).performClick();
            assertTrue(result.isFinishing());
        }
    }

    @Test
    public void turnOutSellsIntoTheBalance() {
        mUser.holding = 300;
        // Only projectId is passed; the sellable amount comes from the server, and the test waits
        // for it.
        YKTurnOutActivity sell = start(YKTurnOutActivity.class, new Intent().putExtra("projectId", "1"));
        waitForText(sell, R.id.tv_can_sell);
        assertEquals("可转出金额 300.00 元", text(sell, R.id.tv_can_sell));
        ((TextView) sell.findViewById(R.id.et_money)).setText("120.5");
        sell.findViewById(R.id.bt_next).performClick();

        YKTurnResultActivity result = follow(sell, YKTurnResultActivity.class);
        assertEquals("成功转出 120.50 元", text(result, R.id.tv_turn_in_result_message));
        // 300 - 120.5 = 179.5 stays held and 0 + 120.5 goes to the balance, recorded as a SELL.
        assertEquals(179.5, mUser.holding, 0.001);
        assertEquals(120.5, mUser.balance, 0.001);
        assertEquals(Trade.Kind.SELL, lastTrade().kind);
        result.findViewById(R.id.bt_turn_result_confirm_back).performClick();
        assertTrue(sell.isFinishing());
    }

    @Test
    public void sellOverTheSellableAmountIsRefused() {
        mUser.holding = 100;
        YKTurnOutActivity sell = start(YKTurnOutActivity.class, new Intent().putExtra("projectId", "1"));
        waitForText(sell, R.id.tv_can_sell);
        TextView amount = (TextView) sell.findViewById(R.id.et_money);
        amount.setText("150");
        // 150 is over the 100 that can be sold, so the screen alone shows the maximum hint and
        // keeps Next off.
        assertEquals("最多可转出 100.00 元", text(sell, R.id.tv_hint1));
        assertFalse(sell.findViewById(R.id.bt_next).isEnabled());

        // sold meanwhile elsewhere: the stand-in refuses what the screen still allows
        mUser.holding = 50;
        // 80 is within the 100 the screen still shows, so Next works and only the server refuses
        // it.
        amount.setText("80");
        sell.findViewById(R.id.bt_next).performClick();
        YKTurnResultActivity result = follow(sell, YKTurnResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_turn_result_failed).getVisibility());
        // The refusal moves nothing: the holding stays at 50 and the balance at 0.
        assertEquals(50, mUser.holding, 0.001);
        assertEquals(0, mUser.balance, 0.001);
        result.findViewById(R.id.bt_turn_result_confirm_back).performClick();
        // Returning from the failure screen makes the sell screen reload the sellable amount,
        // which is now 50.00.
        TestSupport.waitFor("the reload", () -> text(sell, R.id.tv_can_sell).contains("50.00"));
    }

    private Trade lastTrade() {
        // Throws IndexOutOfBoundsException when there are no trades, so call it only after a trade
        // is expected.
        return mStandIn.state().trades.get(mStandIn.state().trades.size() - 1);
    }
}
