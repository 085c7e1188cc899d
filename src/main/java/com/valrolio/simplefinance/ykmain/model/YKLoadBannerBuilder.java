/*
 * Builds the loadBanner request. The constructor appends the endpoint name to the inherited root
 * URL, and buildPostData fills the UTF-8 form body that getPostData returns.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

/**
 * loadBanner 加载banner
 */
public class YKLoadBannerBuilder extends YKJsonBuilder {

    public YKLoadBannerBuilder() {
        super();
        mRequestURL = String.format("%s%s", mRootURL, KYKLoadBannerRequestURL);
    }

    private static final String KYKLoadBannerRequestURL = "loadBanner";

    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }


    /**
     * bannerType goes third, after userId and token; each value is written as given, so a null
     * argument appears as the text null.
     */
    public void buildPostData(String userId, String token, String bannerType, String statistics) {
        try {
            mPostData = String.format("userId=%s&token=%s&bannerType=%s&statistics=%s", userId, token, bannerType, statistics).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
