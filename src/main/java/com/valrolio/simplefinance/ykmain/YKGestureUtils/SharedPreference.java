/*
 * Static helpers read and write typed values in the one private preferences file, which is opened
 * lazily and cached in sYkAndroid. Writes go through commit, so each call saves synchronously
 * before returning; objects are stored as JSON strings via Gson. Readers choose a default per key
 * with a switch, and removeAll deletes every enum key except the first-open flag.
 */
package com.valrolio.simplefinance.ykmain.YKGestureUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;

/**
 * Description: SharedPreference工具类,来存取key-value键值对
 */
public class SharedPreference {

    /**
     * ykandroid 存储实例
     */
    private static SharedPreferences sYkAndroid;
    /**
     * 字符串默认值
     */
    public static final String DEFAULT_VALUE = "";
    /**
     * version_code 默认值
     */
    private static final int DEFAULT_VERSION_CODE = 1;

    public static final int ERROR_TIMES_DEFAULT_VALUE = 4;//手势密码错误次数默认值

    public static final long DEFAULT_LONG = 0L;

    public static final boolean NOTIFY_DEFAULT_VALUE = true; //提示音设置,默认开启通知
    public static final boolean FIRST_OPEN_DEFAULT_VALUE = true;  //默认第一次打开
    public static final boolean FIST_RECHARGE_DEFAULT_VALUE = true;//默认第一次充值
    public static final boolean IS_CHECKED_PRIVILEGE_VALUE = false;//默认设置我的特权不点击
    public static final boolean IS_CLICKED_ICON_VALUE = false;//默认我的特权图标未点击

    /**
     * 初始化返回ykandroid 存储信息
     */
    synchronized public static SharedPreferences getYKAndroidSP() {

        // Opens the file through the application instance only on the first call. The method is
        // synchronized, so concurrent first callers share one instance.
        if (sYkAndroid == null) {
            sYkAndroid =
                YKSimpleFinanceApp.getInstance().getSharedPreferences(SharedPreFile.YKAndroid.getFileName(),
                    Context.MODE_PRIVATE);
        }
        return sYkAndroid;
    }

    public static void saveYKAndroid(SharedPreKey key, String content) {
        // commit writes on the calling thread before returning, and every other save overload does
        // the same.
        getYKAndroidSP().edit().putString(key.toString(), content).commit();
    }

    public static void saveYKAndroid(SharedPreKey key, Boolean content) {
        getYKAndroidSP().edit().putBoolean(key.toString(), content).commit();
    }

    public static void saveYKAnroid(SharedPreKey key, int content) {
        getYKAndroidSP().edit().putInt(key.toString(), content).commit();
    }

    public static void saveYKAndroid(SharedPreKey key, long content) {
        getYKAndroidSP().edit().putLong(key.toString(), content).commit();
    }

    /**
     * Serialises any object with a new Gson instance and stores the resulting JSON under the key
     * as a string.
     */
    public static <T> void saveJsonYKAndroid(SharedPreKey key, T object) {
        final Gson gson = new GsonBuilder().create();
        String content = gson.toJson(object);
        saveYKAndroid(key, content);
    }

    public static <T> T getYKAndroidValue(SharedPreKey key, Class<T> classOfT) {
        final Gson gson = new GsonBuilder().create();
        // Reads the string value and parses it as classOfT. For an unset key, DEFAULT_VALUE is
        // what gets handed to Gson.
        return gson.fromJson(getYKAndroidValue(key), classOfT);
    }

    public static String getYKAndroidValue(SharedPreKey key) {
        return getYKAndroidSP().getString(key.toString(), DEFAULT_VALUE);
    }

    public static boolean getYkAndroidBooleanValue(SharedPreKey key) {
        boolean result = false;
        // Each branch supplies that key's default when nothing is stored. Keys without a branch
        // return false without reading the file, even if a boolean was saved for them.
        switch (key) {
            case NOTIFYCATION:
                result = getYKAndroidSP().getBoolean(key.toString(), NOTIFY_DEFAULT_VALUE);
                break;
            case IS_FIRST_OPEN:
                result = getYKAndroidSP().getBoolean(key.toString(), FIRST_OPEN_DEFAULT_VALUE);
                break;
            case IS_FIRST_RECHARGE:
                result = getYKAndroidSP().getBoolean(key.toString(), FIST_RECHARGE_DEFAULT_VALUE);
                break;
            case IS_CHECKED_PRIVILEGE:
                result = getYKAndroidSP().getBoolean(key.toString(), IS_CHECKED_PRIVILEGE_VALUE);
                break;
            case IS_CLICKED_ICON:
                result = getYKAndroidSP().getBoolean(key.toString(), IS_CLICKED_ICON_VALUE);
                break;
        }
        return result;
    }

    public static int getYkAndroidIntegerValue(SharedPreKey key) {
        int result = 0;
        // ERRORTIMES defaults to 4 and VERSION_CODE to 1. Any other key returns 0 regardless of
        // what is stored.
        switch (key) {
            case ERRORTIMES:
                result = getYKAndroidSP().getInt(key.toString(), ERROR_TIMES_DEFAULT_VALUE);
                break;
            case VERSION_CODE:
                result = getYKAndroidSP().getInt(key.toString(), DEFAULT_VERSION_CODE);
                break;
        }
        return result;
    }

    public static long getYkAndroidLongValue(SharedPreKey key) {
        long result = 0L;
        // Only IS_VERIFY_PHONE is read as a long, defaulting to 0; every other key returns 0.
        switch (key) {
            case IS_VERIFY_PHONE:
                result = getYKAndroidSP().getLong(key.toString(), DEFAULT_LONG);
                break;
        }
        return result;
    }

    public static void removeYKAndroid(SharedPreKey key) {

        getYKAndroidSP().edit().remove(key.toString()).commit();
    }

    public static void removeAll() {
        for (SharedPreKey key : SharedPreKey.values()) {
            // IS_FIRST_OPEN is kept, so clearing the login state does not bring back first-launch
            // state. Every other enum key gets its own edit and commit.
            if (!key.equals(SharedPreKey.IS_FIRST_OPEN)) {
                getYKAndroidSP().edit().remove(key.toString()).commit();
            }
        }
    }

}
