/*
 * Builds the request that checks a recharge's status by order number. The URL is set at
 * construction, and buildPostData writes the UTF-8 body and logs part of it.
 */
package com.valrolio.simplefinance.ykdemand.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKQueryRechargeBuilder extends YKJsonBuilder {

    /**
     * The path ends in '?', so the full URL carries an empty query, and the parameters travel only
     * in the body.
     */
    private static  final  String KYKQueryRechargeRequestURL = "recharge/queryRechargeStatus?";


    public YKQueryRechargeBuilder(){
        mRequestURL = String.format("%s%s" , mRootURL , KYKQueryRechargeRequestURL);
    }

    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }


    public void buildPostData(String userId , String token , String orderNumber , String statistics){
        try {
            String param = String.format("userId=%s&token=%s&orderNumber=%s&statistics=%s" , userId , token , orderNumber , statistics);

            // The logged text has only orderNumber and statistics; userId and token go into the
            // body but not into the log.
            Log.e("post" , String.format("orderNumber=%s&statistics=%s" , orderNumber , statistics));
            mPostData = (param).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
