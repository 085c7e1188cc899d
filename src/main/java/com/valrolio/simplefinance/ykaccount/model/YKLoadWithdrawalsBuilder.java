/*
 * Builds the POST body for cash/loadWithdrawals: the user id, token and statistics, joined as
 * '&'-separated key=value pairs in UTF-8.
 */
package com.valrolio.simplefinance.ykaccount.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadWithdrawalsBuilder extends YKJsonBuilder {
    private static final String KYKLoadWithdrawalsRelativeRequestURL =
            "cash/loadWithdrawals";

    /**
     * This path has no trailing '?', so the request URL is exactly the root URL plus
     * "cash/loadWithdrawals".
     */
    public YKLoadWithdrawalsBuilder() {
        mRequestURL = mRootURL
                + KYKLoadWithdrawalsRelativeRequestURL;
    }

    public void buildPostData(String userId, String token,String statistics) {
        try {
            String value = String.format(
                    "userId=%s&token=%s&statistics=%s",
                    userId, token,statistics);
            mPostData = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
