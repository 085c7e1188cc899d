/*
 * Stand-in for Umeng analytics (com.umeng.analytics): takes the event calls and does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }
}
