/*
 * Prepares the paged request for today's investments. The constructor appends
 * home/loadTodayInvestment to the root URL, buildPostData stores a UTF-8 form body, and the
 * getters return the URL and body to the sending code.
 */
package com.valrolio.simplefinance.ykmain.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadLoadTodayInvestmentBuilder extends YKJsonBuilder {
    private final static String KYKLoadTodayInvestmentRequestURL = "home/loadTodayInvestment";

    public YKLoadLoadTodayInvestmentBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadTodayInvestmentRequestURL);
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
     * With startIndex 0, count 20 and statistics abc the body is
     * startIndex=0&count=20&statistics=abc. Values are not URL-encoded, and the body is logged
     * before it is stored. getPostData returns only what this method last stored.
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
