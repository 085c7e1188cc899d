/*
 * Prepares the request for the home table-bar state. The constructor appends loadHomeTableBarState
 * to the root URL, buildPostData stores the user, token and statistics values as a UTF-8 form
 * body, and getRequestURL and getPostData return them for sending.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadHomeTableBarStateBuilder  extends YKJsonBuilder {
    private final static String KYKLoadHomeTableBarStateRequestURL = "loadHomeTableBarState";

    public YKLoadHomeTableBarStateBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadHomeTableBarStateRequestURL);
    }

    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }

    /**
     * Arguments are inserted as given, with no URL encoding. If userId is null, the body starts
     * with userId=null. UTF-8 is always available, so the catch branch is not reached in practice.
     */
    public void buildPostData(String userId,String token,String statistics) {
        try {
            String jsonString = String.format("userId=%s&token=%s&statistics=%s", userId,token,statistics);
            mPostData = jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
