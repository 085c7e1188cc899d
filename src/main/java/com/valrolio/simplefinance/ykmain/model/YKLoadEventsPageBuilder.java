/*
 * Prepares the request for the events page. The constructor fixes the URL, buildPostData stores a
 * form-style UTF-8 body built from paging arguments, and the two getters hand the URL and the body
 * to the code that sends the request.
 */
package com.valrolio.simplefinance.ykmain.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadEventsPageBuilder extends YKJsonBuilder {
    private final static String KYKLoadEventsPageRequestURL = "home/loadEventsPage";

    public YKLoadEventsPageBuilder() {
        // Joins the inherited root and the path with no separator, so the URL is exactly the root
        // followed by home/loadEventsPage.
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadEventsPageRequestURL);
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
     * Values are inserted without URL encoding. With startIndex 0, count 20 and statistics abc the
     * body is startIndex=0&count=20&statistics=abc, and a null statistics becomes the text null.
     * Call this before getPostData, which returns the body last stored here.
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
