package com.valrolio.simplefinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKRequestSmsBuilder;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKFileUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKJsonUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKMD5Utils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.model.YKUserAcount;
import com.valrolio.simplefinance.ykmain.widget.YKTokenErrorDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The application start, the request path through YKNetInterface, the token-expired screen, and the
 * rules the foundation rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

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
    public void applicationStartSetsUpServicesAndLoadsTheStoredUser() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YKSimpleFinanceApp);
        assertTrue(ImageLoader.getInstance().isInited());

        app.getSharedPreferences("YKPreferences", Context.MODE_PRIVATE).edit()
                .putString("userId", "10001").putString("token", "t-1").commit();
        YKUserAcount.getInstance().removeUserInfo();
        app.onCreate();
        assertEquals("10001", YKUserAcount.getInstance().loadUserId());
        assertEquals("t-1", YKUserAcount.getInstance().loadToken());
    }

    @Test
    public void smsRequestReachesTheListenerAsParsedSuccess() {
        YKRequestSmsBuilder builder = new YKRequestSmsBuilder();
        builder.buildPostData("13800001111", YKRequestSmsBuilder.YKSMSRequestTypeRegistorLogin, 1,
                YKWindowUtils.getStatisticsInfo());
        final AtomicReference<YKJsonParser> reply = new AtomicReference<YKJsonParser>();
        YKConnectionItem item = new YKConnectionItem(builder.getRequestURL(), builder.getPostData(),
                (error, connectionItem) -> {
                    YKJsonParser parser = new YKJsonParser();
                    parser.parseJsonData(new String(connectionItem.getResponseData(), StandardCharsets.UTF_8));
                    reply.set(parser);
                });
        YKNetInterface.getInstance().addConnectionItem(item);

        TestSupport.waitFor("the SMS reply", () -> reply.get() != null);
        assertTrue(reply.get().getIsSuccess());
        assertEquals(301, reply.get().getType());
        assertNotNull(mStandIn.lastSmsCode("13800001111"));
    }

    @Test
    public void tokenErrorOpensTheTokenScreenWhichLogsOut() {
        mStandIn.route("test/checkUser", 0, (form, state) -> {
            state.requireUser(form);
            return new JsonObject();
        });
        User user = mStandIn.state().login("13800002222");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("YKPreferences", Context.MODE_PRIVATE).edit()
                .putString("userId", user.userId).putString("token", "stale").putBoolean("isLogin", true).commit();

        final AtomicReference<YKJsonParser> reply = new AtomicReference<YKJsonParser>();
        byte[] body = ("userId=" + YKPreferencesHelper.getLoginUserId() + "&token="
                + YKPreferencesHelper.getLoginUserToken()).getBytes(StandardCharsets.UTF_8);
        YKNetInterface.getInstance().addConnectionItem(new YKConnectionItem(mStandIn.rootUrl() + "test/checkUser",
                body, (error, connectionItem) -> {
                    YKJsonParser parser = new YKJsonParser();
                    parser.parseJsonData(new String(connectionItem.getResponseData(), StandardCharsets.UTF_8));
                    reply.set(parser);
                }));
        TestSupport.waitFor("the token error", () -> reply.get() != null);
        assertTrue(reply.get().isTokenError());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(YKTokenErrorDialog.class.getName(), started.getComponent().getClassName());
        YKTokenErrorDialog dialog = Robolectric.buildActivity(YKTokenErrorDialog.class, started).setup().get();
        dialog.findViewById(R.id.token_error_ok).performClick();
        assertFalse(YKPreferencesHelper.isLogin());
        assertEquals("", YKPreferencesHelper.getLoginUserId());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void moneyAndDatesAreFormatted() {
        assertEquals("1234.50", YKStringUtils.formatMoneyString(1234.5));
        assertEquals("1,234,567.80", YKStringUtils.formatStrMoney(1234567.8));
        assertEquals("1,234.50", YKStringUtils.formatMoney(1234.5)[0]);
        assertEquals("元", YKStringUtils.formatMoney(1234.5)[1]);
        assertEquals("万元", YKStringUtils.formatMoney(123456)[1]);
        assertEquals("12.35", YKStringUtils.formatMoney(123456)[0]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 5, 9, 7);
        assertEquals("03月05日 09:07", YKStringUtils.formatMonthDayHourMinuteChina(calendar.getTime()));
        assertEquals("2026-03-05", YKStringUtils.formatDate(calendar.getTime()));
    }

    @Test
    public void phoneAndCardAreMaskedAndChecked() {
        assertEquals("138****5678", YKStringUtils.PhonenNumberPwd("138 1234 5678"));
        assertEquals("6222 **** **** 7890", YKStringUtils.BankNumberPwd("6222 0212 3456 7890"));
        assertTrue(YKStringUtils.isMobileNO("13812345678"));
        assertFalse(YKStringUtils.isMobileNO("12812345678"));
        assertFalse(YKStringUtils.isMobileNO("1381234567"));
    }

    @Test
    public void perUserFileKeepsTabStatusAndReadEvents() {
        assertEquals("config.txt", YKPreferencesHelper.getFilename());
        YKUiHelper.saveJsonData("TabStatus", "{\"control\":{}}", YKPreferencesHelper.getFilename());
        YKPreferencesHelper.saveToEventList("e1");
        YKPreferencesHelper.saveToEventList("e2");
        YKPreferencesHelper.saveToEventList("e1");

        java.util.Map<String, Object> map = YKJsonUtil.json2Map(YKFileUtils.readFileData("config.txt"));
        assertEquals("{\"control\":{}}", map.get("TabStatus"));
        assertEquals(java.util.Arrays.asList("e1", "e2"), YKJsonUtil.json2StringList((String) map.get("EventId")));

        RuntimeEnvironment.getApplication().getSharedPreferences("YKPreferences", Context.MODE_PRIVATE).edit()
                .putString("userId", "10001").commit();
        assertEquals("10001.txt", YKPreferencesHelper.getFilename());
        assertFalse(YKPreferencesHelper.isExist("e1", 2));
        YKPreferencesHelper.saveToUserList("e1", 2);
        assertTrue(YKPreferencesHelper.isExist("e1", 2));
        assertFalse(YKPreferencesHelper.isExist("e1", 0));
    }

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", YKMD5Utils.MD5Encode("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", YKMD5Utils.MD5Encode("a"));
    }
}
