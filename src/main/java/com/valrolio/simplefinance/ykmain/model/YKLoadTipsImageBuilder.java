/*
 * Prepares the tips-image request. The constructor appends loadTipsImage, with no home/ prefix, to
 * the root URL, and buildPostData stores user, token, image scale and statistics as a UTF-8 form
 * body for getPostData to return.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadTipsImageBuilder extends YKJsonBuilder {
    private final static String KYKLoadTipsImageRequestURL = "loadTipsImage";

    public YKLoadTipsImageBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadTipsImageRequestURL);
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
     * For userId u, token t, imageScale 3 and statistics s the body is
     * userId=u&token=t&imageScale=3&statistics=s, with values inserted as given and not
     * URL-encoded.
     */
    public void buildPostData(String userId,String token,String imageScale,String statistics) {
        try {
            String jsonString = String.format("userId=%s&token=%s&imageScale=%s&statistics=%s", userId,token,imageScale,statistics);
            mPostData = jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
