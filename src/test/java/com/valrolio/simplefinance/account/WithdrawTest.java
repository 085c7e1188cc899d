/*
 * Tests withdrawal across three screens (amount entry, SMS code and result) against the StandIn
 * backend. The tests write and read its User fields directly, to set the server's balance and card
 * and to check what a request changed. setUp logs in a fresh user with a balance of 1000 and a
 * bound card before each test. openWithdraw, submit and confirmCode each move on by one screen and
 * wait for the asynchronous reply that screen needs, so the tests chain them in that order. logIn
 * is package-visible and BindCardTest uses it too.
 */
package com.valrolio.simplefinance.account;

import static com.valrolio.simplefinance.TestSupport.follow;
import static com.valrolio.simplefinance.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.Trade;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykaccount.YKResultActivity;
import com.valrolio.simplefinance.ykaccount.YKWithDrawActivity;
import com.valrolio.simplefinance.ykaccount.YKWithDrawCodeActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.yklogin.model.YKUser;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Withdraw: the amount screen, the SMS code screen and the result screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Holds the users, trades and sent SMS codes for the current test only; tearDown stops it.
     */
    private StandIn mStandIn;
    private User mUser;

    @Before
    public void setUp() {
        // Once the clock has jumped, frames step it on; long ones keep the code screen's 1 ms countdown short
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
        mStandIn = StandIn.start();
        mUser = logIn(mStandIn, "13800005555");
        // These are set on the server-side user before any screen opens, so the first balance
        // reply already shows 1000.00 and the masked card.
        mUser.balance = 1000;
        mUser.cardNo = "6222021234567890";
        mUser.bankName = "招商银行";
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    /** Logs the phone in at the stand-in and stores the user as the login screen does. */
    static User logIn(StandIn standIn, String phone) {
        // logIn first logs in on the StandIn side to get the userId and token. It then stores them
        // through YKPreferencesHelper, the app's own preferences helper, rather than through
        // TestSupport.storeLogin.
        User user = standIn.state().login(phone);
        YKUser ykUser = new YKUser();
        ykUser.setUserId(user.userId);
        ykUser.setToken(user.token);
        ykUser.setPhoneNumber(user.phone);
        YKPreferencesHelper.setLoginUserInfo(ykUser);
        YKPreferencesHelper.setLoginUserStatus(true);
        return user;
    }

    private YKWithDrawActivity openWithdraw() {
        YKWithDrawActivity withdraw = Robolectric.buildActivity(YKWithDrawActivity.class).setup().get();
        // The balance label stays empty until the balance reply arrives; waiting for it makes the
        // later reads and the enabled check meaningful.
        TestSupport.waitFor("the withdrawable balance", () -> !text(withdraw, R.id.withdraw_tv_balance).isEmpty());
        return withdraw;
    }

    private ActivityController<YKWithDrawCodeActivity> submit(YKWithDrawActivity withdraw, String amount) {
        ((TextView) withdraw.findViewById(R.id.withdraw_et_money)).setText(amount);
        View confirm = withdraw.findViewById(R.id.withdraw_bt_confirm);
        // Typing an amount within the balance must turn Confirm on before it is tapped.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Returns the controller rather than the activity so that a test can drive the code
        // screen's lifecycle later, as the resend test does. TestSupport.next waits for the intent
        // that withdraw started and consumes it.
        return Robolectric.buildActivity(YKWithDrawCodeActivity.class, TestSupport.next(withdraw, YKWithDrawCodeActivity.class)).setup();
    }

    private YKResultActivity confirmCode(YKWithDrawCodeActivity code, String smsCode) {
        ((TextView) code.findViewById(R.id.et_password)).setText(smsCode);
        code.findViewById(R.id.bt_register).performClick();
        // follow waits for the result screen, which opens only after the code has been checked.
        return follow(code, YKResultActivity.class);
    }

    @Test
    public void twoWithdrawalsLowerTheBalanceAndBecomeTrades() {
        // The numbers work out as 1000 - 100 = 900, then 900 - 250.5 = 649.5. The second round
        // opens withdraw again and expects the server's reduced 900.00.
        String[] amounts = {"100", "250.5"};
        double[] balances = {900, 649.5};
        for (int i = 0; i < 2; i++) {
            YKWithDrawActivity withdraw = openWithdraw();
            assertEquals(i == 0 ? "1000.00" : "900.00", text(withdraw, R.id.withdraw_tv_balance));
            assertEquals("提现至银行卡 6222 **** **** 7890", text(withdraw, R.id.bankNo));
            YKWithDrawCodeActivity code = submit(withdraw, amounts[i]).get();
            assertEquals("验证码已发送至 138****5555", text(code, R.id.tv_phoneNumber));

            YKResultActivity result = confirmCode(code, mStandIn.lastSmsCode(mUser.phone));
            assertEquals(balances[i], mUser.balance, 0.001);
            // Only withdrawals happen in this test, so trade i belongs to round i.
            Trade trade = mStandIn.state().trades.get(i);
            assertEquals(Trade.Kind.WITHDRAW, trade.kind);
            assertEquals(Double.parseDouble(amounts[i]), trade.amount, 0.001);
            assertEquals("提现申请已受理", text(result, R.id.tv_result_status));
            // Amounts are shown with two decimals, so 250.5 appears as 250.50.
            assertEquals(i == 0 ? "成功提现100.00元" : "成功提现250.50元", text(result, R.id.tv_result_message));
            assertTrue(text(result, R.id.result_info).endsWith("尾号 7890"));
            // lin_two is visible on success and gone on failure, as the wrong-code test checks.
            assertEquals(View.VISIBLE, result.findViewById(R.id.lin_two).getVisibility());

            // Done: the withdraw screens close
            result.findViewById(R.id.bt_back).performClick();
            assertTrue(result.isFinishing());
            assertTrue(code.isFinishing());
            assertTrue(withdraw.isFinishing());
        }
    }

    @Test
    public void anEmptyFieldOrAnAmountOverTheBalanceIsRefusedAndAFailedSubmitFreesTheScreen() {
        // The balance is lowered before the screen loads, so the screen shows 300 and checks typed
        // amounts against that locally.
        mUser.balance = 300;
        YKWithDrawActivity withdraw = openWithdraw();
        View confirm = withdraw.findViewById(R.id.withdraw_bt_confirm);
        assertFalse(confirm.isEnabled());
        TextView money = withdraw.findViewById(R.id.withdraw_et_money);

        money.setText("500");
        // 500 exceeds 300, so the screen refuses it with the over-balance message.
        confirm.performClick();
        assertEquals("提现金额不能大于可提现余额", text(withdraw, R.id.withdraw_input_alert_tv));
        money.setText("");
        // An empty amount is refused with the zero-amount message.
        confirm.performClick();
        assertEquals("提现金额不能为0", text(withdraw, R.id.withdraw_input_alert_tv));

        // The balance fell after the screen loaded: the stand-in refuses the submit
        mUser.balance = 100;
        // 200 is within the 300 the screen still shows, so only the server can refuse it. The
        // refusal text comes with the reply, which is why the test waits for it.
        money.setText("200");
        confirm.performClick();
        TestSupport.waitFor("the refusal", () -> text(withdraw, R.id.withdraw_input_alert_tv).equals("可提现余额不足"));
        // The refusal stops the flow before any SMS is sent or the code screen opens, and the
        // balance stays at 100.
        assertNull(mStandIn.lastSmsCode(mUser.phone));
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        assertEquals(100, mUser.balance, 0.001);

        // The server can't be reached: the loading dialog goes and the screen can be used again
        mStandIn.stop();
        // With the StandIn stopped, the same submit cannot connect. The toast marks the failure,
        // and by then the loading dialog must have been dismissed.
        confirm.performClick();
        TestSupport.waitFor("the network error", () -> ShadowToast.getLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongCodeEndsOnTheFailureScreenWithItsBanner() {
        YKWithDrawCodeActivity code = submit(openWithdraw(), "100").get();
        // The wrong code is chosen so that it always differs from the code actually sent, so the
        // test can never type the correct one by chance.
        String wrong = mStandIn.lastSmsCode(mUser.phone).equals("111111") ? "222222" : "111111";
        YKResultActivity result = confirmCode(code, wrong);

        // Both the code screen's hint and the result screen show the wrong-code message.
        assertEquals("验证码错误", text(code, R.id.tv_hint1));
        assertEquals("验证码错误", text(result, R.id.tv_result_status));
        assertEquals("提现失败", text(result, R.id.tv_result_message));
        assertEquals(View.GONE, result.findViewById(R.id.lin_two).getVisibility());
        // A failed code leaves the balance at 1000 and records no trade.
        assertEquals(1000, mUser.balance, 0.001);
        assertTrue(mStandIn.state().trades.isEmpty());

        View banner = result.findViewById(R.id.iv_banner);
        // The banner gets its click listener only once its data arrives, so the click waits for
        // that.
        TestSupport.waitFor("the banner", banner::hasOnClickListeners);
        banner.performClick();
        Intent web = shadowOf(result).getNextStartedActivity();
        assertEquals(YKShowWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web view receives the StandIn's page URL for banner/8 in its webUrl extra.
        assertEquals(mStandIn.state().pageUrl("banner/8"), web.getStringExtra("webUrl"));
    }

    @Test
    public void aResendThatFailsShowsTheMessageAndLeavingStopsWatchingSms() {
        ActivityController<YKWithDrawCodeActivity> page = submit(openWithdraw(), "100");
        YKWithDrawCodeActivity code = page.get();
        View resend = code.findViewById(R.id.bt_get_sms_identifying_code);
        // The resend button starts disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        // Jumping the shadow clock past the countdown and idling the main looper runs the pending
        // countdown steps, which turns resend on.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(resend.isEnabled());
        // smsFails makes the StandIn fail the next SMS send, so the resend ends in the failure
        // hint.
        mStandIn.state().smsFails = true;
        resend.performClick();
        TestSupport.waitFor("the SMS error", () -> code.findViewById(R.id.lin_hint1).getVisibility() == View.VISIBLE);
        assertEquals("短信发送失败", text(code, R.id.tv_hint1));

        Uri sms = Uri.parse("content://sms/");
        // While alive, the code screen registers exactly one observer on the SMS content URI.
        // Driving the controller through pause, stop and destroy must unregister it.
        assertEquals(1, shadowOf(code.getContentResolver()).getContentObservers(sms).size());
        page.pause().stop().destroy();
        assertTrue(shadowOf(code.getContentResolver()).getContentObservers(sms).isEmpty());
    }
}
