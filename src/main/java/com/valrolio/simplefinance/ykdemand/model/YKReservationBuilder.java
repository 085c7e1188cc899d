/*
 * Builds the request for project/reservation. The URL is fixed at construction, and buildPostData
 * writes the UTF-8 form body.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKReservationBuilder  extends YKJsonBuilder {
    private static final String KYKReservationRelativeRequestURL = "project/reservation";

    public YKReservationBuilder(){
        mRequestURL = mRootURL + KYKReservationRelativeRequestURL;
    }

    public void buildPostData(String userId , String token , String projectId , String statistics){
        try {
            // The projectId argument is sent under the key loanId, not projectId.
            mPostData = (String.format("userId=%s&token=%s&loanId=%s&statistics=%s" , userId , token , projectId , statistics)).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
