/*
 * Builds the request for bankcard/loadBankList?, whose body carries only the statistics value; no
 * user id or token is sent.
 */
package com.valrolio.simplefinance.ykaccount.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKLoadBankListBuilder extends YKJsonBuilder {
    private static final String KYKLoadBankListRelativeRequestURL =
            "bankcard/loadBankList?";

    public YKLoadBankListBuilder() {
        mRequestURL = mRootURL
                + KYKLoadBankListRelativeRequestURL;
    }

    public void buildPostData(String statistics) {
        try {
            // For statistics "abc" the body is the UTF-8 bytes of "statistics=abc"; a null
            // argument becomes "statistics=null".
            String value = String.format(
                    "statistics=%s",statistics);
            mPostData = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
