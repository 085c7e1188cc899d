/*
 * Answers whether the device has a connected network, as reported by the system
 * ConnectivityManager.
 */
package com.valrolio.simplefinance.ykbaselib.ykutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;

/**
 * 网络状态工具类
 */
public class YKNetworkHelper {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) YKSimpleFinanceApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
