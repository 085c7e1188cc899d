/*
 * Sends error messages to Android's log through one entry point.
 */
package com.valrolio.simplefinance.ykbaselib.ykutils;

import android.util.Log;

/**
 * 日志工具类
 */
public class YKLogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
