/*
 * Classifies the device's current connection as none, Wi-Fi, 2G, 3G, 4G or unknown through the
 * Android ConnectivityManager, using a single eagerly created instance. The context must be
 * supplied through setContext first, and until then both queries report unknown. YKURLConnection
 * uses the result to tell a lost connection apart from a server failure.
 */
package com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class YKNetReachability {

    public enum YKNetType {
        /**
         * 无网络
         */
        YKNetTypeNotReachable,
        /**
         * wifi网络
         */
        YKNetTypeWifi,
        /**
         * 2G网络
         */
        YKNetType2G,
        /**
         * 3G网络
         */
        YKNetType3G,
        /**
         * 4G网络
         */
        YKNetType4G,
        /**
         * 未知
         */
        YKNetTypeUnknown
    }

    /**
     * 无网络
     */
    private static final String KYKNETTYPESTRING_NOTREACHABLE = "NotReachable";

    /**
     * wifi网络
     */
    private static final String KYKNETTYPESTRING_WIFI = "Wifi";

    /**
     * 2G网络
     */
    private static final String KYKNETTYPESTRING_2G = "2G";

    /**
     * 3G网络
     */
    private static final String KYKNETTYPESTRING_3G = "3G";

    /**
     * 4G网络
     */
    private static final String KYKNETTYPESTRING_4G = "4G";

    /**
     * 未知网络
     */
    private static final String KYKNETTYPESTRING_UNKNOWN = "Unknown";

    /**
     * Singleton
     */
    private static YKNetReachability s_SharedNetReachability = new YKNetReachability();

    /**
     * Replaced on every setContext call; null means no system service can be looked up.
     */
    private Context mContext;

    /**
     * Singleton
     */
    public static YKNetReachability sharedNetReachability() {
        return s_SharedNetReachability;
    }

    private YKNetReachability() {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /*
     * 判断网络类型
     */
    public YKNetType getCurrentNetType() {
        // Without a context the connectivity service cannot be reached, so the type is Unknown
        // rather than NotReachable.
        if (mContext == null) {
            return YKNetType.YKNetTypeUnknown;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, which is reported as NotReachable
        // rather than Unknown.
        NetworkInfo activityNetwork = connectivityManager.getActiveNetworkInfo();
        if (activityNetwork == null) {
            return YKNetType.YKNetTypeNotReachable;
        }
        if (activityNetwork.getType() == ConnectivityManager.TYPE_WIFI) { // wifi网络
            return YKNetType.YKNetTypeWifi;
        } else if (activityNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

            // Only mobile networks are split by radio subtype; for example a phone on HSPA returns
            // 3G, while any subtype not listed in these three groups falls through to Unknown.
            int subtype = activityNetwork.getSubtype();
            if (subtype == TelephonyManager.NETWORK_TYPE_GPRS
                    || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                    || subtype == TelephonyManager.NETWORK_TYPE_CDMA
                    || subtype == TelephonyManager.NETWORK_TYPE_1xRTT) {
                return YKNetType.YKNetType2G;
            } else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS
                    || subtype == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subtype == TelephonyManager.NETWORK_TYPE_HSUPA
                    || subtype == TelephonyManager.NETWORK_TYPE_HSPA
                    || subtype == TelephonyManager.NETWORK_TYPE_HSPAP
                    || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subtype == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                return YKNetType.YKNetType3G;
            } else if(subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                return YKNetType.YKNetType4G;
            }
        }
        // Reached by connection types other than Wi-Fi and mobile, and by unlisted mobile
        // subtypes.
        return YKNetType.YKNetTypeUnknown;
    }

    /**
     * Returns a fixed label for the same classification, for example Wifi or 2G.
     */
    public String getCurrentNetTypeString() {
        if (mContext == null) {
            return KYKNETTYPESTRING_UNKNOWN;
        }

        YKNetType netType = getCurrentNetType();
        // Each of the six enum values has a case and getCurrentNetType always returns one of them,
        // so this null default is always replaced.
        String retValue = null;
        switch (netType) {
            case YKNetTypeNotReachable:
                retValue = KYKNETTYPESTRING_NOTREACHABLE;
                break;
            case YKNetTypeWifi:
                retValue = KYKNETTYPESTRING_WIFI;
                break;
            case YKNetType2G:
                retValue = KYKNETTYPESTRING_2G;
                break;
            case YKNetType3G:
                retValue = KYKNETTYPESTRING_3G;
                break;
            case YKNetType4G:
                retValue = KYKNETTYPESTRING_4G;
                break;
            case YKNetTypeUnknown:
                retValue = KYKNETTYPESTRING_UNKNOWN;
                break;
        }
        return retValue;
    }
}
