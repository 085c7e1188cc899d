/*
 * Builds the request for the project/loadBuy endpoint. The constructor fixes the URL under the
 * base class's root, and callers must then call buildPostData to fill the UTF-8 form body with
 * user, token, project and statistics values.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadBuyBuilder extends YKJsonBuilder {

    private static final String KYKLoadBuyRelativeRequestURL = "project/loadBuy";

    public YKLoadBuyBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadBuyRelativeRequestURL);
    }

    public void buildPostData(String userId , String token , String projectId , String statistics){
        try {
            // String.format inserts each value as given, so a null argument becomes the text
            // "null" in the body.
            mPostData = (String.format("userId=%s&token=%s&projectId=%s&statistics=%s" , userId , token , projectId , statistics)).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
