/*
 * Builds the recharge/loadCharge request, whose endpoint path already ends in a question mark. Its
 * form body carries only userId and statistics, with no token.
 */
package com.valrolio.simplefinance.ykmain.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadChargeRequestBuilder extends YKJsonBuilder {

    public YKLoadChargeRequestBuilder() {
        super();
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadChargeRequestURL);
    }

    private static final String KYKLoadChargeRequestURL = "recharge/loadCharge?";

    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }


    /**
     * The formatted body is logged at error level under the tag post before it is encoded to UTF-8
     * and stored.
     */
    public void buildPostData(String userId,String statistics) {
        try {
           String postString = String.format("userId=%s&statistics=%s", userId,statistics);
            Log.e("post",postString);
            mPostData = postString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
