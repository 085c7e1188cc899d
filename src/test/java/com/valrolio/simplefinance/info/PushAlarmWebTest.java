/*
 * Tests YKShowWebViewActivity's URL loading and back handling, the JPush notification-opened
 * broadcast, and YKAlartUtil's reservation alarm under Robolectric. The broadcast and alarm tests
 * send or fire through the application and idle the main looper so receivers run before the
 * checks. Events records each EventMessage posted on the default EventBus, and PhotographTest
 * reuses it.
 */
package com.valrolio.simplefinance.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.ykconfig.YKAlartUtil;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * The web page screen, a push message that opens it, and the reservation reminder alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmWebTest {

    /** Collects the types posted on the app's EventBus. */
    public static class Events {
        /**
         * Types in the order they were posted; the list is public so tests can assert on it
         * directly.
         */
        public final List<Integer> types = new ArrayList<Integer>();

        /**
         * EventBus delivers EventMessage to a method with this name; only the type is kept.
         */
        public void onEvent(EventMessage event) {
            types.add(event.getType());
        }
    }

    @Test
    public void webPageShowsTheUrlAndBackLeavesItsHistoryFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YKShowWebViewActivity.class)
                .putExtra("webUrl", "file:///android_asset/help.html");
        YKShowWebViewActivity activity = Robolectric.buildActivity(YKShowWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_show_webview));
        assertEquals("file:///android_asset/help.html", web.getLastLoadedUrl());

        // While the page has history, the back button goes back one step and leaves the screen
        // open.
        web.setCanGoBack(true);
        activity.findViewById(R.id.bt_left_btn).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With no history left, the same button finishes the activity.
        web.setCanGoBack(false);
        activity.findViewById(R.id.bt_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedPushWithALinkOpensTheWebPageAndOtherPushesOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "新活动上线 http://mobile.finance.example/event/7"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(YKShowWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://mobile.finance.example/event/7", started.getStringExtra("webUrl"));
        // NEW_TASK is needed because the activity is started from a receiver, not from an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        YKShowWebViewActivity page = Robolectric.buildActivity(YKShowWebViewActivity.class, started).setup().get();
        assertEquals("http://mobile.finance.example/event/7",
                shadowOf((WebView) page.findViewById(R.id.wv_show_webview)).getLastLoadedUrl());

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "您的收益已到账"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void reservationAlarmReachesTheReceiverWhichAsksForFreshDemandData() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Five minutes ahead; the alarm must be scheduled at exactly this time.
        long at = System.currentTimeMillis() + 5 * 60 * 1000;
        YKAlartUtil.startReservationAlart(at);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // The finally block unregisters even if firing throws, so the default bus keeps no
        // collector into later tests.
        try {
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Firing posts exactly one event, REFRESH_DEMAND_DATA, which is what the detail screen
        // reloads on.
        assertEquals(1, events.types.size());
        assertEquals(YKEnumType.MessageType.REFRESH_DEMAND_DATA.value, (int) events.types.get(0));
        // The alarm is one-shot: nothing stays scheduled after it fires.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
