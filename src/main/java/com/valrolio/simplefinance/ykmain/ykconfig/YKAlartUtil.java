/*
 * Sets and cancels one wall-clock alarm that, when due, sends a broadcast with ACTION_START_ALARM
 * to YKAlarmReceiver.
 */
package com.valrolio.simplefinance.ykmain.ykconfig;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.broadcast.YKAlarmReceiver;

/**
 * 预约提醒: an alarm whose broadcast reaches YKAlarmReceiver with ACTION_START_ALARM.
 */
public class YKAlartUtil {

    private static PendingIntent getReservationIntent() {
        Context context = YKSimpleFinanceApp.getInstance();
        Intent intent = new Intent(context, YKAlarmReceiver.class);
        intent.setAction(YKAlarmReceiver.ACTION_START_ALARM);
        // The same receiver, action and request code 0 give an equal PendingIntent on each call.
        // This is how cancel finds the alarm that start set, and why a new start replaces the old
        // one.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager getAlarmManager() {
        return (AlarmManager) YKSimpleFinanceApp.getInstance().getSystemService(Context.ALARM_SERVICE);
    }

    public static void startReservationAlart(long triggerAtMillis) {
        // RTC_WAKEUP takes a wall-clock time in milliseconds since the epoch and wakes the device
        // when it is due.
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, triggerAtMillis, getReservationIntent());
    }

    public static void cancelReservationAlart() {
        getAlarmManager().cancel(getReservationIntent());
    }
}
