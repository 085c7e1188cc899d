/*
 * Builds the request for project/loadSell. The URL is set at construction, and buildPostData fills
 * a UTF-8 body holding only user, token and statistics.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadSellBuilder extends YKJsonBuilder {

    private static final String KYKLoadSellRelativeRequestURL = "project/loadSell";

    public YKLoadSellBuilder(){
        // Plain concatenation, which gives the same result as the %s%s format used by the sibling
        // builders.
        mRequestURL = mRootURL + KYKLoadSellRelativeRequestURL;
    }

    public void buildPostData(String userId , String token , String statistics){
        try {
            mPostData = (String.format("userId=%s&token=%s&statistics=%s" , userId , token , statistics)).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
