/*
 * Memory-only store for a user id and token, reached through a lazily created singleton; nothing
 * is written to disk, so the values are gone when the process ends.
 */
package com.valrolio.simplefinance.ykmain.model;

/**
 * 缓存用户账号信息
 */
public class YKUserAcount
{
    private volatile static YKUserAcount mInstance;
    private String mUserId;
    private String mToken;


    private YKUserAcount()
    {

    }

    public static YKUserAcount getInstance()
    {
        if (mInstance == null) {
            synchronized (YKUserAcount.class) {
                if (mInstance == null) {
                    mInstance = new YKUserAcount();
                }
            }
        }
        return mInstance;
    }

    /**
     * 用户信息保存
     *
     * @param userId
     * @param token
     */
    public void save(String userId, String token)
    {
        mUserId = userId;
        mToken = token;

    }

    public String loadUserId()
    {
        return mUserId;
    }

    public String loadToken()
    {
        return mToken;
    }

    /**
     * Clears to empty strings, not null, so after removal the loaders return "" whereas before any
     * save they return null.
     */
    public void removeUserInfo()
    {
        mToken = "";
        mUserId = "";
    }
}
