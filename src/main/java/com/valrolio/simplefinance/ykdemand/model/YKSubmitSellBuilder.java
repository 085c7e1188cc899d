/*
 * Builds the request for project/submitSell. The URL is fixed at construction, and buildPostData
 * writes the UTF-8 form body.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKSubmitSellBuilder extends YKJsonBuilder {

    private static final String KYKSubmitSellRelativeRequestURL = "project/submitSell";

    public YKSubmitSellBuilder(){
        mRequestURL = mRootURL + KYKSubmitSellRelativeRequestURL;
    }

    public void buildPostData(String userId , String token , String projectId , String amount , String statistics){
        try {
            // The amount is a String inserted verbatim, so it goes out exactly as the caller
            // formatted it, for example "100.50".
            mPostData = (String.format("userId=%s&token=%s&projectId=%s&amount=%s&statistics=%s" , userId , token , projectId , amount , statistics)).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
