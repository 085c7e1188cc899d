/*
 * Builds the loadEventIcon request. The constructor appends the endpoint name to the inherited
 * root URL, and buildPostData stores the userId, token and statistics form body as UTF-8 for
 * getPostData.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadEventIconBuilder extends YKJsonBuilder {

    public YKLoadEventIconBuilder() {
        super();
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadEventIconRequestURL);
    }

    private static final String KYKLoadEventIconRequestURL = "loadEventIcon";

    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }


    /**
     * Must run before getPostData; calling it again replaces the previous body.
     */
    public void buildPostData(String userId, String token,String statistics) {
        try {
            mPostData = String.format("userId=%s&token=%s&statistics=%s", userId, token,statistics).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
