/*
 * Builds the hideHomeTableBarTrips request. The constructor joins the inherited root URL with the
 * endpoint name, and buildPostData must run before getPostData to produce the UTF-8 form body.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

/**
 * hideHomeTableBarTrips 隐藏首页tabBar小提示
 */
public class YKHideHomeTableBarTripsBuilder extends YKJsonBuilder {

    public YKHideHomeTableBarTripsBuilder() {
        super();
        mRequestURL = String.format("%s%s", mRootURL, KYKHideHomeTableBarTripsRequestURL);
    }

    private static final String KYKHideHomeTableBarTripsRequestURL = "hideHomeTableBarTrips";

    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }


    /**
     * Joins the four values in the order userId, token, trips, statistics; String.format writes a
     * null argument as the text null.
     */
    public void buildPostData(String userId, String token, String trips, String statistics) {
        try {
            mPostData = String.format("userId=%s&token=%s&trips=%s&statistics=%s", userId, token, trips,statistics).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
