package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

/**
 * Builds the request for "project/submitBuy", which sends the amount to buy.
 */
public class YKSubmitBuyBuilder extends YKJsonBuilder {

    private static final String KYKBuyDemandRelativeRequestURL = "project/submitBuy";

    public YKSubmitBuyBuilder(){
        mRequestURL = mRootURL + KYKBuyDemandRelativeRequestURL;
    }

    public void buildPostData(String userId , String token , String projectId , double amount , String statistics){
        try {
            // %.2f rounds the amount to two decimals, so 100.005 may become "100.00" or "100.01".
            // String.format uses the default locale, which can write a comma as the decimal
            // separator.
            mPostData = (String.format("userId=%s&token=%s&projectId=%s&amount=%.2f&statistics=%s" , userId , token , projectId , amount , statistics)).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
