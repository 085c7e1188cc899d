/*
 * Builds the request for loadSharedImage. The URL is fixed at construction. buildPostData sends
 * user, token, image scale, type and statistics, all as strings, in a UTF-8 form body.
 */
package com.valrolio.simplefinance.ykdemand.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadSharedImageBuilder extends YKJsonBuilder {
    private static final String KYKLoadSharedImageRequestURL = "loadSharedImage";

    public  YKLoadSharedImageBuilder(){
        mRequestURL = String.format("%s%s" , mRootURL , KYKLoadSharedImageRequestURL);
    }

    /**
     * Returns the URL from the constructor. getPostData returns null until buildPostData has run.
     */
    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }

    public void buildPostData(String userId , String token , String imageScale , String type , String statistics){
        try {
            String param = String.format("userId=%s&token=%s&imageScale=%s&type=%s&statistics=%s"
                    , userId , token , imageScale , type , statistics);
            // Logs the request URL under the tag "post", not the body that is built.
            Log.e("post" ,mRequestURL );
            mPostData = (param).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
