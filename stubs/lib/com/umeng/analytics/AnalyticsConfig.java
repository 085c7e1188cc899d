/*
 * Stand-in for Umeng analytics (com.umeng.analytics): takes the channel and does nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
