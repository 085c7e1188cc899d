/*
 * Covers buying through the turn-in screen and paying by card against the StandIn backend, with a
 * fresh login of BuySellSupport.PHONE for each test. The turn-in screen picks a pay screen from
 * the typed amount and the balance, and the local next helper reads which one it started. Card
 * payment tops up the balance through an SMS code screen and then buys. The last test binds a card
 * first, goes back to turn-in and pays with the new card. The tests check the StandIn user's
 * balance, holding or trades along the way.
 */
package com.valrolio.simplefinance.buysell;

import static com.valrolio.simplefinance.TestSupport.follow;
import static com.valrolio.simplefinance.TestSupport.start;
import static com.valrolio.simplefinance.TestSupport.text;
import static com.valrolio.simplefinance.buysell.BuySellSupport.PHONE;
import static com.valrolio.simplefinance.buysell.BuySellSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.DemandArea;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.Trade;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykdemand.activity.YKPayFullActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKPayLessActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKPayZeroActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKRechargeCodeActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnInActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnResultActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKUnBindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Buy: the turn-in screen's choice of pay screen, paying by card with the SMS code, and binding a
 * card before buying, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayByCardTest {

    private StandIn mStandIn;
    private User mUser;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
        mUser = BuySellSupport.login(mStandIn);
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    @Test
    public void turnInPicksThePayScreenByBalance() {
        // The balance is set before the screen loads, so turn-in compares typed amounts with 100.
        mUser.balance = 100;
        YKTurnInActivity turnIn = start(YKTurnInActivity.class, new Intent().putExtra("projectId", "1"));
        // next reads the started intent straight after the click, so the balance reply must
        // already be in.
        waitForText(turnIn, R.id.recharge_tv_balance);
        ((CheckBox) turnIn.findViewById(R.id.ck_rule)).setChecked(true);

        // The rule box is ticked first. 80 is at most 100, so the full-pay screen opens with pay
        // 80 and balance 100.
        Intent full = next(turnIn, "80", YKPayFullActivity.class);
        assertEquals(80, full.getDoubleExtra("pay", 0), 0);
        assertEquals(100, full.getDoubleExtra("balance", 0), 0);
        // 150 is over 100, so the pay-less screen opens and also receives the projectId. The same
        // turnIn can be reused because next consumes each started intent.
        Intent less = next(turnIn, "150", YKPayLessActivity.class);
        assertEquals(150, less.getDoubleExtra("pay", 0), 0);
        assertEquals("1", less.getStringExtra("projectId"));

        // A new turn-in screen is started so that the zero balance is read; 60 then goes to the
        // pay-zero screen.
        mUser.balance = 0;
        YKTurnInActivity empty = start(YKTurnInActivity.class, new Intent().putExtra("projectId", "1"));
        waitForText(empty, R.id.recharge_tv_balance);
        ((CheckBox) empty.findViewById(R.id.ck_rule)).setChecked(true);
        assertEquals(60, next(empty, "60", YKPayZeroActivity.class).getDoubleExtra("pay", 0), 0);
    }

    @Test
    public void turnInPaysTheTypedAmountWhenAtMostOneYuanIsLeft() {
        // minInvest of 0.01 lets small amounts through. The holding sits 1 below HOLDING_LIMIT,
        // which leaves room for exactly 1.
        mStandIn.state().product.minInvest = 0.01;
        mUser.holding = DemandArea.HOLDING_LIMIT - 1;
        mUser.balance = 100;
        YKTurnInActivity turnIn = start(YKTurnInActivity.class, new Intent().putExtra("projectId", "1"));
        waitForText(turnIn, R.id.recharge_tv_balance);
        ((CheckBox) turnIn.findViewById(R.id.ck_rule)).setChecked(true);
        // 0.5 fits within the 1 left and within the balance, and reaches the full-pay screen
        // unchanged as pay 0.5.
        assertEquals(0.5, next(turnIn, "0.5", YKPayFullActivity.class).getDoubleExtra("pay", 0), 0);
    }

    @Test
    public void cardPaymentTopsUpWithTheSmsCodeThenBuys() {
        // 99.5 in the balance against 100 to pay leaves a shortfall of 0.5, so the pay-less screen
        // pays with the bound card.
        mUser.balance = 99.5;
        mUser.cardNo = "6225880112345678";
        mUser.bankName = "招商银行";
        YKPayLessActivity less = start(YKPayLessActivity.class, new Intent()
                .putExtra("balance", 99.5).putExtra("pay", 100.0).putExtra("projectId", "1"));
        waitForText(less, R.id.tv_bankName);
        // The card shows only its last four digits, 5678 of 6225880112345678.
        assertEquals("尾号 5678", text(less, R.id.tv_bankNo));
        less.findViewById(R.id.bt_confirm).performClick();

        YKRechargeCodeActivity code = follow(less, YKRechargeCodeActivity.class);
        String sent = mStandIn.lastSmsCode(PHONE);
        TextView codeEt = (TextView) code.findViewById(R.id.et_password);
        // This code always differs from the one sent. The hint comes with the reply, and the
        // balance must stay at 99.5 with no top-up.
        codeEt.setText(sent.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.bt_register).performClick();
        waitForText(code, R.id.tv_hint1);
        assertEquals("验证码错误", text(code, R.id.tv_hint1));
        assertEquals(99.5, mUser.balance, 0.001);

        // The same code screen is used again, now with the right code.
        codeEt.setText(sent);
        code.findViewById(R.id.bt_register).performClick();
        YKTurnResultActivity result = follow(code, YKTurnResultActivity.class);
        assertEquals("成功买入 100.00 元", text(result, R.id.tv_turn_in_result_message));
        // a 1.00 top-up (the least) and a buy of the whole 100
        assertEquals(0.5, mUser.balance, 0.001);
        assertEquals(100, mUser.holding, 0.001);
        // The numbers work out as 99.5 + 1 - 100 = 0.5. The top-up is the first trade, a RECHARGE
        // of 1, before the buy.
        assertEquals(Trade.Kind.RECHARGE, mStandIn.state().trades.get(0).kind);
        assertEquals(1, mStandIn.state().trades.get(0).amount, 0.001);
        result.findViewById(R.id.bt_turn_result_confirm_back).performClick();
        // Back also closes the code screen and the pay-less screen.
        assertTrue(code.isFinishing());
        assertTrue(less.isFinishing());
    }

    @Test
    public void bindACardBeforeBuyingThenPayByCard() {
        // bankListClick is called directly with the bankList view instead of tapping the view.
        YKUnBindActivity bind = start(YKUnBindActivity.class, new Intent().putExtra("projectId", "1"));
        bind.bankListClick(bind.findViewById(R.id.bankList));
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_popup_list);
        // The bank list loads asynchronously. list is the first popup's ListView, and the test
        // picks from it both times.
        TestSupport.waitFor("the bank list", () -> list.getAdapter() != null);
        ((TextView) bind.findViewById(R.id.et_inPutName)).setText("张三");
        ((TextView) bind.findViewById(R.id.et_inPutIdCard)).setText("11010119900101123x");
        ((TextView) bind.findViewById(R.id.et_inputBankNo)).setText("6222 0212 3456 7890");
        ((TextView) bind.findViewById(R.id.et_inputPhoneNumber)).setText(PHONE);
        // the bank picked last still lets Confirm on
        list.getAdapter().getView(1, null, list).performClick();
        // Row 1's bank name shows in bindcard_tv, and with every field filled Confirm is on.
        assertEquals("工商银行", text(bind, R.id.bindcard_tv));
        assertTrue(bind.findViewById(R.id.bt_confirm).isEnabled());
        // the list looked at again and cancelled clears the bank, and Confirm with it, until one is picked
        bind.bankListClick(bind.findViewById(R.id.bankList));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_cancel).performClick();
        assertEquals("", text(bind, R.id.bindcard_tv));
        assertFalse(bind.findViewById(R.id.bt_confirm).isEnabled());
        // Row 1 of the first popup's list is picked again, and it still sets the bank on the form.
        list.getAdapter().getView(1, null, list).performClick();
        bind.findViewById(R.id.bt_confirm).performClick();
        // The card check answers with an AlertDialog, and its positive button leads to the SMS
        // code screen.
        TestSupport.waitFor("the card check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        YKRechargeCodeActivity code = follow(bind, YKRechargeCodeActivity.class);
        ((TextView) code.findViewById(R.id.et_password)).setText(mStandIn.lastSmsCode(PHONE));
        code.findViewById(R.id.bt_register).performClick();
        // After binding, the code screen returns to turn-in. The card is stored without spaces and
        // the ID with an upper-case X.
        YKTurnInActivity turnIn = follow(code, YKTurnInActivity.class);
        assertEquals("6222021234567890", mUser.cardNo);
        assertEquals("11010119900101123X", mUser.idNo);

        // The fresh user's balance is 0, so the 60 typed here goes to the pay-zero screen.
        waitForText(turnIn, R.id.recharge_tv_balance);
        ((CheckBox) turnIn.findViewById(R.id.ck_rule)).setChecked(true);
        ((TextView) turnIn.findViewById(R.id.et_money)).setText("60");
        turnIn.findViewById(R.id.bt_next).performClick();
        YKPayZeroActivity zero = follow(turnIn, YKPayZeroActivity.class);
        waitForText(zero, R.id.tv_bankNo);
        // The pay-zero screen shows the card bound just before, whose last four digits are 7890.
        assertEquals("尾号 7890", text(zero, R.id.tv_bankNo));
        zero.findViewById(R.id.bt_confirm).performClick();
        YKRechargeCodeActivity payCode = follow(zero, YKRechargeCodeActivity.class);
        ((TextView) payCode.findViewById(R.id.et_password)).setText(mStandIn.lastSmsCode(PHONE));
        payCode.findViewById(R.id.bt_register).performClick();
        YKTurnResultActivity result = follow(payCode, YKTurnResultActivity.class);
        assertEquals("成功买入 60.00 元", text(result, R.id.tv_turn_in_result_message));
        // The whole 60 came from the card: the balance is back to 0 and 60 is held.
        assertEquals(0, mUser.balance, 0.001);
        assertEquals(60, mUser.holding, 0.001);
    }

    /** Types the amount, taps Next and returns the screen Next opened, which must be the given one. */
    private static Intent next(YKTurnInActivity turnIn, String amount, Class<?> expected) {
        ((TextView) turnIn.findViewById(R.id.et_money)).setText(amount);
        // Reads the started intent straight after the click with no waiting, so Next must start
        // the pay screen during the click itself. getNextStartedActivity also consumes the intent,
        // so repeated calls on one screen each see their own intent.
        turnIn.findViewById(R.id.bt_next).performClick();
        Intent intent = shadowOf(turnIn).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
