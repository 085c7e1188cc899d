package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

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
            // Locale.US keeps a point as the decimal separator whatever the device's locale.
            mPostData = (String.format(Locale.US, "userId=%s&token=%s&projectId=%s&amount=%.2f&statistics=%s" , userId , token , projectId , amount , statistics)).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
