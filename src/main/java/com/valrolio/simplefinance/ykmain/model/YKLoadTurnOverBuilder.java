/*
 * Prepares the paged request for the accumulated turnover. The constructor appends
 * home/loadAccumulatedTurnOver to the root URL, buildPostData stores paging values and statistics
 * as a UTF-8 form body, and the getters hand both to the sender.
 */
package com.valrolio.simplefinance.ykmain.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadTurnOverBuilder extends YKJsonBuilder {
    private final static String KYKloadAccumulatedTurnOverRequestURL = "home/loadAccumulatedTurnOver";

    public YKLoadTurnOverBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKloadAccumulatedTurnOverRequestURL);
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
     * With startIndex 5, count 10 and statistics abc the body is
     * startIndex=5&count=10&statistics=abc. Values are not URL-encoded, and a null statistics
     * becomes the text null. The body is logged before it is stored.
     */
    public void buildPostData(int startIndex,int count,String statistics) {
        try {
            String jsonString = String.format("startIndex=%d&count=%d&statistics=%s", startIndex,count,statistics);
            Log.e("post", jsonString);
            mPostData = jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
