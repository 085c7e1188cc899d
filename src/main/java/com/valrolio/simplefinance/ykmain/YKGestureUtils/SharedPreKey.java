/*
 * Lists every key stored in the preferences file. Each constant's string is the name actually
 * written, and SharedPreference picks per-key defaults and removes keys by walking these values.
 */
package com.valrolio.simplefinance.ykmain.YKGestureUtils;

/**
 * Description: SharedPreference文件中,需要用到的Key
 */
public enum SharedPreKey {
    AUTHDATA("authdata"),
    GESTURE("gesture"),     //手势密钥
    ERRORTIMES("error_times"),  //记录因手势密码错误，重新输入的次数
    NOTIFYCATION("notification"),    //提示音设置
    IS_FIRST_OPEN("first_open"),    //是否第一次打开
    FEEDBACK("feedback"),   //反馈内容
    CLIENTID("client_id"),

    //------------------------------------------------账户信息
    ACCOUNT("account"),//账户信息
    IS_VERIFY_PHONE("is_verify_phone"), //是否短信验证
    IS_FIRST_RECHARGE("is_first_recharge"), //判断是否第一次充值

    //------------------------------------------------我的特权
    IS_CHECKED_PRIVILEGE("is_checked_privilege"),//我的特权是否已经点击过
    IS_CLICKED_ICON("is_clicked_icon"),  //我的特权是否点击过图标

    //------------------------------------------------版本更新
    VERSION_CODE("version_code");   //版本号，用于版本更新


    String key;

    SharedPreKey(String key) {
        this.key = key;
    }

    /**
     * Gives the stored key name. For example, ERRORTIMES writes and reads under "error_times", so
     * renaming a string leaves previously saved data under the old name unreachable.
     */
    public String toString() {
        return key;
    }
}
