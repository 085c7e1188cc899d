/*
 * Builds the home-page emergency notification request: the URL joins the inherited root with a
 * fixed path once at construction, and buildPostData encodes a single statistics form field as
 * UTF-8 bytes into the inherited mPostData. getPostData returns whatever buildPostData last stored
 * there.
 */
package com.valrolio.simplefinance.ykannouncement.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

/**
 * 加载首页紧急公告Json协议工具
 */
public class YKEmergencyNotificationBuilder extends YKJsonBuilder {
    private static final String EMERGENCY_NOTIFICATION_REQUEST_URL = "home/v2/loadNotification";

    public YKEmergencyNotificationBuilder()
    {
        super();
        mRequestURL = String.format("%s%s",mRootURL, EMERGENCY_NOTIFICATION_REQUEST_URL);
    }

    @Override
    public String getRequestURL()
    {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData()
    {
        return mPostData;
    }

    public void buildPostData(String userId,String token, String statistics )
    {
        try {
            // For example a statistics value of abc gives the body statistics=abc.
            String data = String.format("statistics=%s", statistics);
            mPostData  = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
