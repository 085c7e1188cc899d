/*
 * Handles alarm broadcasts. When the intent action is ACTION_START_ALARM, it calls
 * YKAlartUtil.cancelReservationAlart and then posts a REFRESH_DEMAND_DATA EventMessage on the
 * default EventBus so subscribers can reload. Every other action, including ACTION_STOP_ALARM, is
 * ignored.
 */
package com.valrolio.simplefinance.ykmain.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.ykconfig.YKAlartUtil;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;

import de.greenrobot.event.EventBus;

public class YKAlarmReceiver extends BroadcastReceiver {
    public final static String ACTION_START_ALARM = "ACTION_START_ALARM";
    public final static String ACTION_STOP_ALARM = "ACTION_STOP_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant means a null action does not throw; it just matches
        // nothing.
        if(ACTION_START_ALARM.equals(action)){
            YKAlartUtil.cancelReservationAlart();
            EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.REFRESH_DEMAND_DATA.value));
        }
    }
}
