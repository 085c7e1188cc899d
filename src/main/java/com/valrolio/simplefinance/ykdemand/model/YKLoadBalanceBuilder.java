/*
 * Builds the load-balance request: the constructor, after the implicit super call, appends the
 * relative path to the inherited root URL, and buildPostData encodes userId, token and statistics
 * as a UTF-8 form string into mPostData.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

/**
 * 查询我的余额宝（惠余宝）申请数据
 */
public class YKLoadBalanceBuilder extends YKJsonBuilder {

    private static final String KYKRelativeRequestURL = "project/loadBalance";         // 请求URL


    public YKLoadBalanceBuilder() {
        mRequestURL = String.format("%s%s", mRootURL, KYKRelativeRequestURL);                   // 初始化URL
    }


    public void buildPostData(String userId, String token, String statistics) {
        try {
            String postString = String.format("userId=%s&token=%s&statistics=%s", userId, token, statistics);

            mPostData = postString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // An encoding failure only prints the trace and leaves mPostData unchanged.
            e.printStackTrace();
        }
    }

}
