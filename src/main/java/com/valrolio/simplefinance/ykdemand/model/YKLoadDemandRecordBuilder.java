/*
 * Builds the request for the loadDemandRecord endpoint, appended directly to the base class's root
 * URL. buildPostData must run before the body is read; it pages the query with a start index and a
 * count.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadDemandRecordBuilder extends YKJsonBuilder {

    private static final String KYKRelativeRequestURL = "loadDemandRecord";

    public YKLoadDemandRecordBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKRelativeRequestURL);
    }

    public void buildPostData(String userId , String token , int startIndex , int count , String statistics){
        try {
            // %d writes the ints in decimal, so startIndex 20 and count 10 give
            // "startIndex=20&count=10".
            mPostData = (String.format("userId=%s&token=%s&startIndex=%d&count=%d&statistics=%s"
                    , userId , token , startIndex , count , statistics)).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
