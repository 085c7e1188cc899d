/*
 * Builds the request for home/loadHistoryYieId. Its only body field is the statistics value, and
 * it logs that body before encoding it.
 */
package com.valrolio.simplefinance.ykdemand.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadSevenDayRateBuilder extends YKJsonBuilder {

    private static final String KYKHomeRelativeRequestURL = "home/loadHistoryYieId";

    public  YKLoadSevenDayRateBuilder(){
        mRequestURL = String.format("%s%s" , mRootURL , KYKHomeRelativeRequestURL);
    }

    /**
     * The two overrides simply return the fields that the constructor and buildPostData set; the
     * body stays null until buildPostData runs.
     */
    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }

    public void buildPostData(String statistics){
        try {
            String param = String.format("statistics=%s",statistics);
            // Logs the full body at error level under the tag "post".
            Log.e("post" , param);
            mPostData = (param).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
