/*
 * Builds the POST body for bankcard/rechargeInfo?. For userId "u1", token "t1" and statistics "s",
 * the bytes are the UTF-8 form of "userId=u1&token=t1&statistics=s".
 */
package com.valrolio.simplefinance.ykaccount.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKRechargeInfoBuilder extends YKJsonBuilder {
    private static final String KYKRechargeInfoRelativeRequestURL =
            "bankcard/rechargeInfo?";

    public YKRechargeInfoBuilder() {
        mRequestURL = mRootURL
                + KYKRechargeInfoRelativeRequestURL;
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
