/*
 * Checks under Robolectric that the application starts its services and reloads the stored user.
 * It also checks money, date, phone and card formatting, the per-user file and event lists in
 * YKPreferencesHelper, and MD5 output. Each test runs between starting and stopping mStandIn.
 */
package com.valrolio.simplefinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKFileUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKJsonUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKMD5Utils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.model.YKUserAcount;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The application start and the rules the foundation rests on.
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
        // Robolectric builds the application class named in the manifest, so this holds only if
        // that class is YKSimpleFinanceApp.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YKSimpleFinanceApp);
        assertTrue(ImageLoader.getInstance().isInited());

        app.getSharedPreferences("YKPreferences", Context.MODE_PRIVATE).edit()
                .putString("userId", "10001").putString("token", "t-1").commit();
        // Clearing the account first means the ids seen after onCreate can only come from the
        // preferences written above.
        YKUserAcount.getInstance().removeUserInfo();
        app.onCreate();
        assertEquals("10001", YKUserAcount.getInstance().loadUserId());
        assertEquals("t-1", YKUserAcount.getInstance().loadToken());
    }

    @Test
    public void moneyAndDatesAreFormatted() {
        assertEquals("1234.50", YKStringUtils.formatMoneyString(1234.5));
        assertEquals("1,234,567.80", YKStringUtils.formatStrMoney(1234567.8));
        assertEquals("1,234.50", YKStringUtils.formatMoney(1234.5)[0]);
        assertEquals("元", YKStringUtils.formatMoney(1234.5)[1]);
        // 123456 is 12.3456 in units of ten thousand, which rounds to 12.35 with the unit 万元,
        // while 1234.5 stays in 元.
        assertEquals("万元", YKStringUtils.formatMoney(123456)[1]);
        assertEquals("12.35", YKStringUtils.formatMoney(123456)[0]);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so MARCH gives "03". Seconds stay from the current time and
        // do not show in either format.
        calendar.set(2026, Calendar.MARCH, 5, 9, 7);
        assertEquals("03月05日 09:07", YKStringUtils.formatMonthDayHourMinuteChina(calendar.getTime()));
        assertEquals("2026-03-05", YKStringUtils.formatDate(calendar.getTime()));
    }

    @Test
    public void phoneAndCardAreMaskedAndChecked() {
        // Spaces are dropped before masking, and the first three and last four digits stay.
        assertEquals("138****5678", YKStringUtils.PhonenNumberPwd("138 1234 5678"));
        assertEquals("6222 **** **** 7890", YKStringUtils.BankNumberPwd("6222 0212 3456 7890"));
        assertTrue(YKStringUtils.isMobileNO("13812345678"));
        // Rejected for its second digit 2; the next one is rejected for having ten digits.
        assertFalse(YKStringUtils.isMobileNO("12812345678"));
        assertFalse(YKStringUtils.isMobileNO("1381234567"));
    }

    @Test
    public void perUserFileKeepsTabStatusAndReadEvents() {
        // No userId is stored yet, so the file is "config.txt", the one read below.
        YKUiHelper.saveJsonData("TabStatus", "{\"control\":{}}", YKPreferencesHelper.getFilename());
        YKPreferencesHelper.saveToEventList("e1");
        YKPreferencesHelper.saveToEventList("e2");
        // The repeated e1 is not added again, which gives ["e1","e2"].
        YKPreferencesHelper.saveToEventList("e1");

        java.util.Map<String, Object> map = YKJsonUtil.json2Map(YKFileUtils.readFileData("config.txt"));
        assertEquals("{\"control\":{}}", map.get("TabStatus"));
        assertEquals(java.util.Arrays.asList("e1", "e2"), YKJsonUtil.json2StringList((String) map.get("EventId")));

        RuntimeEnvironment.getApplication().getSharedPreferences("YKPreferences", Context.MODE_PRIVATE).edit()
                .putString("userId", "10001").commit();
        // With userId 10001, the set key is "userList2_10001". Type 0 has its own key, so e1 saved
        // under type 2 is absent there.
        assertFalse(YKPreferencesHelper.isExist("e1", 2));
        YKPreferencesHelper.saveToUserList("e1", 2);
        assertTrue(YKPreferencesHelper.isExist("e1", 2));
        assertFalse(YKPreferencesHelper.isExist("e1", 0));
    }

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", YKMD5Utils.MD5Encode("abc"));
        // This digest begins with 0, so each byte must be written as two hex digits.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", YKMD5Utils.MD5Encode("a"));
    }
}
