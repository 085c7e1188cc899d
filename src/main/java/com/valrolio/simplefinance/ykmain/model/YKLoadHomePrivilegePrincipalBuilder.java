/*
 * Prepares the request for the home privilege-principal images. The constructor fixes the URL,
 * buildPostData stores a UTF-8 form body with user, token, image scale and statistics, and the
 * getters return both for sending. The body stays unset until buildPostData is called.
 */
package com.valrolio.simplefinance.ykmain.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadHomePrivilegePrincipalBuilder extends YKJsonBuilder {
    /**
     * This path has no home/ prefix, unlike the events, investor list, today-investment and
     * turnover paths, so it resolves directly under the root URL.
     */
    private final static String KYKLoadHomePrivilegePrincipalRequestURL = "loadHomePrivilegePrincipal";

    public YKLoadHomePrivilegePrincipalBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadHomePrivilegePrincipalRequestURL);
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
     * For userId u, token t, imageScale 2 and statistics s the body is
     * userId=u&token=t&imageScale=2&statistics=s. Values are not URL-encoded.
     */
    public void buildPostData(String userId,String token,String imageScale,String statistics) {
        try {
            String jsonString = String.format("userId=%s&token=%s&imageScale=%s&statistics=%s", userId,token,imageScale,statistics);
            mPostData = jsonString.getBytes("UTF-8");
            Log.e("jsonstring", mRequestURL);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
