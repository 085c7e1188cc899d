/*
 * Keeps login and local state in the private SharedPreferences file "YKPreferences" through static
 * helpers that write with commit(), so each write is done before the call returns. Login writes
 * also copy id and token into YKUserAcount, and logout clears both along with the gesture keys.
 * Event data goes either to per-user string sets keyed by type and userId, or to the "EventId"
 * array in the JSON file named by getFilename.
 */
package com.valrolio.simplefinance.ykmain.ykconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrolio.simplefinance.ykbaselib.ykutils.YKFileUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKJsonUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.yklogin.model.YKUser;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreKey;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreference;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.model.YKUserAcount;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户登录信息及本地状态的存储: the logged-in user, the event lists, the server time offset and the
 * app's stored version, kept in SharedPreferences and in the per-user file the tab bar reads.
 */
public class YKPreferencesHelper {

    private static final String PREFERENCES_NAME = "YKPreferences";

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE_NUMBER = "phoneNumber";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_CURRENT_EVENT_ID = "currentEventId";
    private static final String KEY_ICON_EVENT_ID = "iconEventId";
    private static final String KEY_DIFFERENCE_TIME = "differenceTime";
    private static final String KEY_IS_RECEIVE = "isReceive";
    private static final String KEY_NEW_ANNOUNCEMENT_ID = "newAnnouncementId";
    private static final String KEY_APP_OLD_VERSION = "appOldVersion";
    //用户事件列表, followed by the list type and the userId
    private static final String KEY_USER_LIST = "userList";

    private static SharedPreferences getPreferences() {
        return YKSimpleFinanceApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // Missing keys read as "", never null, so callers test for empty.
        return getPreferences().getString(key, "");
    }

    private static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    /**
     * 保存登录用户信息
     */
    public static void setLoginUserInfo(YKUser user) {
        // Only id, token and phone are written here; the login flag is set separately through
        // setLoginUserStatus.
        getPreferences().edit()
                .putString(KEY_USER_ID, user.getUserId())
                .putString(KEY_TOKEN, user.getToken())
                .putString(KEY_PHONE_NUMBER, user.getPhoneNumber())
                .commit();
        // The account object gets the same id and token, so both copies agree after login.
        YKUserAcount.getInstance().save(user.getUserId(), user.getToken());
    }

    public static void setLoginUserStatus(boolean isLogin) {
        getPreferences().edit().putBoolean(KEY_IS_LOGIN, isLogin).commit();
    }

    public static boolean isLogin() {
        // Reads false until setLoginUserStatus(true) has stored the flag.
        return getPreferences().getBoolean(KEY_IS_LOGIN, false);
    }

    public static String getLoginUserId() {
        return getString(KEY_USER_ID);
    }

    public static String getLoginUserToken() {
        return getString(KEY_TOKEN);
    }

    public static String getLoginUserPhoneNum() {
        return getString(KEY_PHONE_NUMBER);
    }

    /**
     * 退出登录: drops the user, the login state and the gesture pattern.
     */
    public static void removeInfo() {
        // KEY_IS_LOGIN is removed too, so isLogin reads false afterwards.
        getPreferences().edit()
                .remove(KEY_USER_ID)
                .remove(KEY_TOKEN)
                .remove(KEY_PHONE_NUMBER)
                .remove(KEY_IS_LOGIN)
                .commit();
        YKUserAcount.getInstance().removeUserInfo();
        SharedPreference.removeYKAndroid(SharedPreKey.GESTURE);
        SharedPreference.removeYKAndroid(SharedPreKey.ERRORTIMES);
    }

    /**
     * 当前用户的本地文件: "<userId>.txt" when logged in, otherwise "config.txt"
     */
    public static String getFilename() {
        String userId = getLoginUserId();
        // Example: userId "10001" gives "10001.txt", and an empty id gives "config.txt".
        return TextUtils.isEmpty(userId) ? "config.txt" : userId + ".txt";
    }

    /**
     * 用户事件列表: type 0 pop-up closed, 1 home icon done, 2 opened
     */
    public static boolean isExist(String eventId, int type) {
        return getPreferences().getStringSet(userListKey(type), new HashSet<String>()).contains(eventId);
    }

    public static void saveToUserList(String eventId, int type) {
        // The set from getStringSet is copied before adding, since SharedPreferences does not
        // allow changing the returned instance. A duplicate id leaves the set as it was.
        Set<String> ids = new HashSet<String>(getPreferences().getStringSet(userListKey(type), new HashSet<String>()));
        ids.add(eventId);
        getPreferences().edit().putStringSet(userListKey(type), ids).commit();
    }

    private static String userListKey(int type) {
        // Example: type 2 for user "10001" gives "userList2_10001", so each type and each user has
        // its own set; with no user, the key ends in "_".
        return KEY_USER_LIST + type + "_" + getLoginUserId();
    }

    /**
     * 已读活动列表: the ids under "EventId" in the user's file
     */
    public static void saveToEventList(String eventId) {
        String fileName = getFilename();
        // Reads the stored array, adds the id only if absent and writes the array back, so e1, e2,
        // e1 leaves ["e1","e2"].
        List<String> ids = YKJsonUtil.json2StringList((String) mapValue(fileName, "EventId"));
        if (!ids.contains(eventId)) {
            ids.add(eventId);
        }
        YKUiHelper.saveJsonData("EventId", new JSONArray(ids).toString(), fileName);
    }

    private static Object mapValue(String fileName, String key) {
        Map<String, Object> map = YKJsonUtil.json2Map(YKFileUtils.readFileData(fileName));
        // Returns null when the file's text gives no map.
        return map == null ? null : map.get(key);
    }

    public static void setCurrentEventId(String eventId) {
        putString(KEY_CURRENT_EVENT_ID, eventId);
    }

    public static String getCurrentEventId() {
        return getString(KEY_CURRENT_EVENT_ID);
    }

    public static void setIconEventID(String eventId) {
        putString(KEY_ICON_EVENT_ID, eventId);
    }

    public static String getIconEventID() {
        return getString(KEY_ICON_EVENT_ID);
    }

    /**
     * 本地时间与服务器时间之差 (device - server, ms)
     */
    public static void setDifferenceTime(long differenceTime) {
        getPreferences().edit().putLong(KEY_DIFFERENCE_TIME, differenceTime).commit();
    }

    public static long getDifferenceTime() {
        // 0 when never set, which treats the device and server clocks as equal.
        return getPreferences().getLong(KEY_DIFFERENCE_TIME, 0L);
    }

    public static void setIsReceive(String isReceive) {
        putString(KEY_IS_RECEIVE, isReceive);
    }

    public static String getIsReceive() {
        return getString(KEY_IS_RECEIVE);
    }

    public static void saveNewAnnouncementId(String announcementId) {
        putString(KEY_NEW_ANNOUNCEMENT_ID, announcementId);
    }

    /**
     * 已记录的版本号; 0 until the guide stores one
     */
    public static int getAppOldVersion() {
        return getPreferences().getInt(KEY_APP_OLD_VERSION, 0);
    }

    public static void setAppOldVersion(int version) {
        getPreferences().edit().putInt(KEY_APP_OLD_VERSION, version).commit();
    }
}
