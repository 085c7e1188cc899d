/*
 * Drives YKDemandDetailActivity under Robolectric against a StandIn backend started fresh for each
 * test, changing the StandIn state (product start time and rates, the user's verifyStatus and
 * cardNo) between screen loads to steer what the screen shows and where its buy button leads. Each
 * test opens the screen through loaded, then clicks views and polls with TestSupport.waitFor,
 * because replies arrive asynchronously. setUp clears the stored login, so a test is logged out
 * unless it calls logIn. logIn both creates the user in the StandIn state and stores the login for
 * the app.
 */
package com.valrolio.simplefinance.detail;

import static com.valrolio.simplefinance.TestSupport.next;
import static com.valrolio.simplefinance.TestSupport.start;
import static com.valrolio.simplefinance.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykdemand.activity.YKDemandDetailActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKPhotographActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKTurnInActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKUnBindActivity;
import com.valrolio.simplefinance.ykdemand.model.YKBindBankInfo;
import com.valrolio.simplefinance.ykdemand.model.YKPolylinePoint;
import com.valrolio.simplefinance.ykdemand.widget.YKLineView;
import com.valrolio.simplefinance.yklogin.activity.YKLoginActivity;
import com.valrolio.simplefinance.ykmain.YKMainActivity;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKTokenErrorDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;

/**
 * The product detail against the backend stand-in: the product, reserving it with its reminder,
 * the countdown, sharing, where its button leads, and an expired token.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The phone used for the logged-in user; the expired-token test logs it in on the backend a
     * second time.
     */
    private static final String PHONE = "13500004444";

    private StandIn mStandIn;

    @Before
    public void setUp() {
        // A new backend per test, so users, trades and product changes never carry over from an
        // earlier test.
        mStandIn = StandIn.start();
        // Clears the login kept in preferences, so a test that never calls logIn starts logged
        // out.
        YKPreferencesHelper.removeInfo();
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    @Test
    public void detailShowsTheProductAndReservesItWithAReminder() {
        User user = logIn();
        // An hour ahead, so the product is not open yet and the button offers a reservation
        // instead of a buy.
        long start = System.currentTimeMillis() + 3600 * 1000L;
        mStandIn.state().product.startTime = start;
        YKDemandDetailActivity detail = loaded();
        // Read after loading, so the expected text uses the same rate the screen received; for
        // example, 4.48 is formatted as "4.48%".
        double rate = mStandIn.state().product.latestRate();
        assertEquals(String.format("%.2f%%", rate), text(detail, R.id.demandDetail_yesterdayEarningYield_tv));
        assertEquals("可投额度 10000000.00 元", text(detail, R.id.demandDetail_amountAvailable_tv));
        assertTrue(text(detail, R.id.demandDetail_panicBuying_bt).endsWith(detail.getString(R.string.main_reservation)));

        detail.findViewById(R.id.demandDetail_panicBuying_bt).performClick();
        // Waits for two things: the backend recording the reservation and the confirmation
        // AlertDialog appearing.
        TestSupport.waitFor("the reservation", () -> user.reserved && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        long reminder = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        // The reminder is expected five minutes (300000 ms) before the start truncated to whole
        // seconds: a start of 3600500 ms gives 3600000 - 300000 = 3300000. The 2000 ms delta
        // allows for drift.
        assertEquals(start / 1000 * 1000 - 300000, reminder, 2000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor("the reserved state", () -> text(detail, R.id.demandDetail_panicBuying_bt)
                .endsWith(detail.getString(R.string.main_reservation_success)));
        // Once reserved, the button shows the success text and stays disabled.
        assertFalse(detail.findViewById(R.id.demandDetail_panicBuying_bt).isEnabled());

        // the reminder asks for fresh data: within five minutes of the start the button counts down
        mStandIn.state().product.startTime = System.currentTimeMillis() + 120 * 1000L;
        // This is the same event the reminder alarm's receiver posts (see PushAlarmWebTest). With
        // the start 120 s away, the pattern accepts 02:xx or 01:xx, because seconds pass before
        // the text renders.
        EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.REFRESH_DEMAND_DATA.value));
        TestSupport.waitFor("the countdown", () -> text(detail, R.id.demandDetail_panicBuying_bt)
                .matches("0[12]:\\d\\d 后开抢"));
    }

    @Test
    public void shareSheetSendsTheLoadedShareToWeChat() {
        YKDemandDetailActivity detail = loaded();
        // The right-hand title button is enabled only once the share data has loaded, so clicking
        // it before then would not open the sheet.
        TestSupport.waitFor("the share data", () -> detail.findViewById(R.id.bt_right_btn).isEnabled());
        detail.findViewById(R.id.bt_right_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ll_wechat).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void buyButtonLeadsByLoginAndCard() {
        // Logged out, with the product's default start time, the buy goes to login as a turn-in,
        // carrying project id "1".
        Intent login = next(clickBuy(), YKLoginActivity.class);
        assertEquals(YKEnumType.EntryLoginType.FROM_TURN_IN.value, login.getIntExtra("entryType", 0));
        assertEquals("1", login.getStringExtra("projectId"));
        // A future start turns the same logged-out click into a login for a reservation.
        mStandIn.state().product.startTime = System.currentTimeMillis() + 3600 * 1000L;
        login = next(clickBuy(), YKLoginActivity.class);
        assertEquals(YKEnumType.EntryLoginType.FROM_RESERVATION.value, login.getIntExtra("entryType", 0));
        // A start time of 0 puts the product back in the open state for the logged-in steps that
        // follow.
        mStandIn.state().product.startTime = 0;

        User user = logIn();
        // Logged in with the initial verifyStatus, the button leads to YKUnBindActivity.
        next(clickBuy(), YKUnBindActivity.class);
        user.verifyStatus = 1;
        // With verifyStatus 1 and no card, it leads to the photo screen, passing BindBankInfo with
        // type 1.
        Intent photo = next(clickBuy(), YKPhotographActivity.class);
        assertEquals(1, ((YKBindBankInfo) photo.getParcelableExtra("BindBankInfo")).getmType());
        user.cardNo = "6222000011112222";
        // Once a card number is set, it leads to YKTurnInActivity for project "1".
        assertEquals("1", next(clickBuy(), YKTurnInActivity.class).getStringExtra("projectId"));
    }

    @Test
    public void buyFailingOnTheNetworkClosesTheLoadingDialog() {
        logIn();
        YKDemandDetailActivity detail = loaded();
        TestSupport.waitFor("the share data", () -> detail.findViewById(R.id.bt_right_btn).isEnabled());
        // The backend is stopped only after the share data has loaded, so the page is complete and
        // only the buy request fails.
        mStandIn.stop();
        detail.findViewById(R.id.demandDetail_panicBuying_bt).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The error toast is the signal that the request has failed; by then the loading dialog
        // must have been dismissed.
        TestSupport.waitFor("the network error", () -> ShadowToast.shownToastCount() > 0);
        assertFalse(loading.isShowing());
    }

    @Test
    public void chartTakesATapOnItsOnlyPointAndRedrawsWhenEmptied() {
        TreeMap<LocalDate, Double> rates = mStandIn.state().product.rates;
        // headMap(lastKey) excludes the last key, so clearing it leaves exactly one daily rate,
        // and the chart gets a single point.
        rates.headMap(rates.lastKey()).clear();
        YKLineView chart = (YKLineView) loaded().findViewById(R.id.demandDetail_lineView);
        // Draws once at the view's laid-out size, so the chart has computed its plot area before
        // the tap.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // Resets the flag, so the next check sees only the invalidation the tap causes.
        shadowOf(chart).clearWasInvalidated();
        // a tap at the plot's left edge (38dp in), where the only point is
        TestSupport.drag(chart, chart.dpToPx(38), 10, 0);
        assertTrue(shadowOf(chart).wasInvalidated());

        // Resets again, so the assertion below measures only setData's own redraw request.
        shadowOf(chart).clearWasInvalidated();
        chart.setData(new ArrayList<YKPolylinePoint>());
        assertTrue(shadowOf(chart).wasInvalidated());
    }

    @Test
    public void expiredTokenLogsOutAndLeadsToLogin() {
        logIn();
        // The stored login comes from the first backend login; logging the same phone in again is
        // what makes the screen's request hit the token error this test waits for.
        mStandIn.state().login(PHONE);
        start(YKDemandDetailActivity.class, new Intent());
        TestSupport.waitFor("the token error",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YKTokenErrorDialog.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities by itself, so the dialog activity is
        // built from the captured intent.
        YKTokenErrorDialog dialog = Robolectric.buildActivity(YKTokenErrorDialog.class, started).setup().get();
        dialog.findViewById(R.id.token_error_ok).performClick();
        assertFalse(YKPreferencesHelper.isLogin());
        // Confirming clears the stored login and sends the user to YKMainActivity with login=true.
        assertTrue(next(dialog, YKMainActivity.class).getBooleanExtra("login", false));
    }

    /**
     * Registers the user on the backend, then stores that login on the app side; the returned User
     * lets tests change its fields.
     */
    private User logIn() {
        User user = mStandIn.state().login(PHONE);
        TestSupport.storeLogin(user);
        return user;
    }

    private YKDemandDetailActivity loaded() {
        YKDemandDetailActivity detail = start(YKDemandDetailActivity.class, new Intent());
        // A digit in the amount text is taken as the sign that the detail reply has been applied.
        TestSupport.waitFor("the detail", () -> text(detail, R.id.demandDetail_amountAvailable_tv).matches(".*\\d.*"));
        return detail;
    }

    private YKDemandDetailActivity clickBuy() {
        // Waits for the load first; a click before the product arrives would use stale or empty
        // state.
        YKDemandDetailActivity detail = loaded();
        detail.findViewById(R.id.demandDetail_panicBuying_bt).performClick();
        return detail;
    }
}
