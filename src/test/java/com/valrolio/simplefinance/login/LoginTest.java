package com.valrolio.simplefinance.login;

import static com.valrolio.simplefinance.TestSupport.next;
import static com.valrolio.simplefinance.TestSupport.start;
import static com.valrolio.simplefinance.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.sun.net.httpserver.HttpServer;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.yklogin.activity.YKLoginActivity;
import com.valrolio.simplefinance.yklogin.activity.YKLoginCodeActivity;
import com.valrolio.simplefinance.ykmain.YKGestureActivity;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;


/**
 * Login with a phone number and an SMS code, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13700002222";

    private StandIn mStandIn;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    @Test
    public void newUserGetsAnAccountAndReturningUserItsOwn() {
        Intent gesture = logIn(true);
        String userId = YKPreferencesHelper.getLoginUserId();
        assertEquals(mStandIn.state().userByPhone(PHONE).userId, userId);
        assertEquals(mStandIn.state().userByPhone(PHONE).token, YKPreferencesHelper.getLoginUserToken());
        assertTrue(YKPreferencesHelper.isLogin());
        assertEquals(YKGestureActivity.ACTION_CREATE_PATTERN, gesture.getAction());
        // The gesture screen is opened to create a pattern, with FROM_HOME and isBindcard 0.
        assertEquals(YKEnumType.EntryLoginType.FROM_HOME.value, gesture.getIntExtra("entryType", -1));
        assertEquals(0, gesture.getIntExtra("isBindcard", -1));

        // Clears the stored login so the second pass goes through the screens again: the same
        // phone must get the same user id, and the code screen hides the first-login note.
        YKPreferencesHelper.removeInfo();
        logIn(false);
        assertEquals(userId, YKPreferencesHelper.getLoginUserId());
    }

    @Test
    public void wrongPhoneNumberIsRefusedAndAgreementLinksOpenTheBundledPages() {
        YKLoginActivity login = start(YKLoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.et_phoneNumber)).setText("12345678901");
        // An eleven-digit number the screen refuses shows the phone hint and keeps Next disabled.
        assertEquals(login.getString(R.string.phone_number_hint), text(login, R.id.tv_hint1));
        assertEquals(View.VISIBLE, login.findViewById(R.id.hint1).getVisibility());
        assertFalse(login.findViewById(R.id.bt_next).isEnabled());

        Spanned rule = (Spanned) ((TextView) login.findViewById(R.id.tv_login_rule_click)).getText();
        String[] pages = {"file:///android_asset/jlcfu.html", "file:///android_asset/jlcyc.html"};
        ClickableSpan[] links = rule.getSpans(0, rule.length(), ClickableSpan.class);
        // The agreement text has exactly two links, the first opening the first bundled page and
        // the second the other.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(login.findViewById(R.id.tv_login_rule_click));
            // The started intent is taken from the application's shadow.
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(YKShowWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(pages[i], web.getStringExtra("webUrl"));
        }
    }

    @Test
    public void wrongSmsCodeShowsTheStandInsMessageAndLeavingStopsWatchingSms() {
        ActivityController<YKLoginCodeActivity> screen = codeScreen();
        YKLoginCodeActivity code = screen.get();
        String wrong = mStandIn.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        ((TextView) code.findViewById(R.id.et_code)).setText(wrong);
        code.findViewById(R.id.bt_login).performClick();
        TestSupport.waitFor("the refusal", () -> text(code, R.id.tv_hint1).length() > 0);
        assertEquals("验证码错误", text(code, R.id.tv_hint1));
        assertNull(shadowOf(code).getNextStartedActivity());
        assertFalse(YKPreferencesHelper.isLogin());

        Uri sms = Uri.parse("content://sms/");
        // The code screen registers one observer on the SMS provider while it lives, and
        // destroying it must remove that observer.
        assertEquals(1, shadowOf(code.getContentResolver()).getContentObservers(sms).size());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(code.getContentResolver()).getContentObservers(sms).isEmpty());
    }

    @Test
    public void aRefusedOrBrokenReplyKeepsTheUserOnThePhoneScreen() throws IOException {
        // A server that refuses with HTTP 401, then answers 200 with a cut-off body
        int[] status = {401};
        // Port 0 lets the system choose a free port, read back from getAddress for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // Both replies carry the same truncated JSON body.
            byte[] body = "{\"control\":{\"error\":".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The app's requests now go to this server under /app/, and the "/" context answers every
        // path.
        System.setProperty(StandIn.ROOT_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/app/");
        try {
            YKLoginActivity login = phoneSent();
            // The 401 reply surfaces as a toast.
            TestSupport.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);

            // The second Next gets 200 with the broken body, which shows the server-error message
            // and starts no screen.
            status[0] = 200;
            login.findViewById(R.id.bt_next).performClick();
            TestSupport.waitFor("the hint", () -> text(login, R.id.tv_hint1).equals(YKNetworkError.KYKServerErrorMessage));
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    /** The phone screen with PHONE entered, the agreement accepted and Next tapped. */
    private YKLoginActivity phoneSent() {
        YKLoginActivity login = start(YKLoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.et_phoneNumber)).setText(PHONE);
        // Ticks the agreement before Next is tapped.
        login.findViewById(R.id.ck_rule).performClick();
        login.findViewById(R.id.bt_next).performClick();
        return login;
    }

    /** From the phone number to the code screen, which shows the first-login note to a new phone. */
    private ActivityController<YKLoginCodeActivity> codeScreen() {
        // next checks that the phone screen started the code screen, and its intent builds the
        // code screen in a new controller.
        return Robolectric.buildActivity(YKLoginCodeActivity.class, next(phoneSent(), YKLoginCodeActivity.class))
                .setup();
    }

    /** Logs PHONE in through the screens; returns the intent that opens the gesture screen. */
    private Intent logIn(boolean isNew) {
        YKLoginCodeActivity code = codeScreen().get();
        assertEquals(isNew ? View.VISIBLE : View.GONE, code.findViewById(R.id.lin_document).getVisibility());
        // Waits until the banner has its click listener, so the banner's reply has arrived before
        // login is tapped.
        TestSupport.waitFor("the banner", () -> code.findViewById(R.id.iv_banner).hasOnClickListeners());
        ((TextView) code.findViewById(R.id.et_code)).setText(mStandIn.lastSmsCode(PHONE));
        code.findViewById(R.id.bt_login).performClick();
        Intent gesture = next(code, YKGestureActivity.class);
        // The code screen finishes once it has opened the gesture screen.
        assertTrue(code.isFinishing());
        return gesture;
    }
}
