/*
 * Builds the trade-record request by filling two fields inherited from YKJsonBuilder. The
 * constructor sets mRequestURL to mRootURL plus a relative path. buildPostData writes the form
 * body into mPostData.
 */
package com.valrolio.simplefinance.ykaccount.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKTradeRecordBuilder extends YKJsonBuilder {

    private static final String KYKTradeRecordRelativeRequestURL = "profile/v2/loadTradeRecords";

    public YKTradeRecordBuilder() {
        super();
        mRequestURL = mRootURL + KYKTradeRecordRelativeRequestURL;
    }

    /**
     * Joins the six values as key=value pairs separated by &, with count written through %d, and
     * stores the result as UTF-8 bytes. On any exception the stack trace is printed and mPostData
     * keeps whatever it held before.
     */
    public void buildPostData(String userid, String token, String dataType, String startId, int count, String statistics) {
        try {
            //请求数据

            mPostData = String.format("userId=%s&token=%s&dataType=%s&startId=%s&count=%d&statistics=%s",
                    userid,
                    token,
                    dataType,
                    startId,
                    count,
                    statistics
            ).getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
