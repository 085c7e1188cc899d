/*
 * Prepares the paged investor-list request. The constructor fixes the URL from the root and
 * home/loadInvestorList, buildPostData stores the paging values and statistics as a UTF-8 form
 * body, and the getters pass both to the sender.
 */
package com.valrolio.simplefinance.ykmain.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadInvestorListBuilder extends YKJsonBuilder {
    private final static String KYKLoadInvestorListRequestURL = "home/loadInvestorList";

    public YKLoadInvestorListBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadInvestorListRequestURL);
    }

    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }

    /**
     * With startIndex 10, count 5 and statistics x the body is startIndex=10&count=5&statistics=x.
     * No URL encoding is applied, and the full body is logged before it is stored.
     */
    public void buildPostData(int startIndex,int count,String statistics) {
        try {
            String jsonString = String.format("startIndex=%d&count=%d&statistics=%s", startIndex,count,statistics);
            Log.e("post", jsonString);
            mPostData = jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
