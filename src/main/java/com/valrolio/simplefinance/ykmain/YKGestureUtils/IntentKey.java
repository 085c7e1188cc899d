/*
 * Lists the extra names used when passing values between screens through an Intent. Each constant
 * carries its own key text.
 */
package com.valrolio.simplefinance.ykmain.YKGestureUtils;

/**
 * Description: 页面跳转，用于存放Intent中传输参数时,需要用到的key
 */
public enum IntentKey {
    LOGIN("login"),
    URL("url"),
    PROJECT("project"),
    CASH("cash"),
    INTRODUCE("introduce"),
    TITLE("title"),
    UNIQUEID("uniqueId"),
    RESOURCE("resource"),
    FORCEUP_DATE("force_update"),
    UPDATE_INFO("update_info"),
    MIN_INVEST_UNIT("min_invest_unit"),
    NICKNAME("nickname"),
    USERID("userId"),
    TOKEN("token"),
    PASSWORD("password"),
    PHONE_NUMBER("phone_number"),
    METHOD("method"),
    REDBAGS("redbags"),
    INVEST_MONEY("invest_money"),
    TYPE("type"),
    CONTENT("content");

    private String keyName;

    IntentKey(String key) {
        keyName = key;
    }

    /**
     * Returns the stored key text rather than the constant name, so FORCEUP_DATE yields
     * "force_update" when it is used as an extra key.
     */
    public String toString() {
        return keyName;
    }
}
