/*
 * Builds the load-demand request: the constructor appends the relative path to the inherited root
 * URL, and buildPostData encodes userId, token and statistics as a UTF-8 form string into
 * mPostData, which getPostData then returns.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKDemandBuilder extends YKJsonBuilder {

    private static final String KYKLoadDemandRelativeRequestURL = "project/loadDemand";             // 请求URL


    public YKDemandBuilder() {
        super();

        mRequestURL = String.format("%s%s", mRootURL, KYKLoadDemandRelativeRequestURL);      // 设置URL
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
     * 构造请求中交易数据
     */
    public void buildPostData(String userId, String token, String statistics) {
        String post = null;
        try {
            post = String.format("userId=%s&token=%s&statistics=%s", userId, token, statistics);
            // If UTF-8 encoding throws, the trace is printed and mPostData keeps its previous
            // contents.
            mPostData = post.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
