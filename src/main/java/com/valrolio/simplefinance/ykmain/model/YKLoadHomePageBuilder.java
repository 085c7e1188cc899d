/*
 * Prepares the home page request. The constructor appends home/loadHomePage to the inherited root
 * URL, and buildPostData stores the user, token and statistics values as a form-style UTF-8 body,
 * which getPostData then returns to the sender.
 */
package com.valrolio.simplefinance.ykmain.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadHomePageBuilder extends YKJsonBuilder {
    private final static String KYKloadHomePageRequestURL = "home/loadHomePage";

    public YKLoadHomePageBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKloadHomePageRequestURL);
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
     * Values go in as given, with no URL encoding, and a null argument becomes the text null. The
     * log line prints the request URL, not the body. UTF-8 is always supported, so the catch
     * branch is not reached in practice.
     */
    public void buildPostData(String userId,String token,String statistics) {
        try {
            String jsonString = String.format("userId=%s&token=%s&statistics=%s", userId,token,statistics);
            Log.e("post", mRequestURL);
            mPostData = jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
