/*
 * Builds the checkUserHavePrivilegePrincipal request. The constructor appends the endpoint name to
 * the inherited root URL, and buildPostData must run before getPostData so that the userId, token
 * and statistics form body is in place.
 */
package com.valrolio.simplefinance.ykmain.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

/**
 * 检测用户是否有本金体验金
 */
public class YKCheckUserHavePrivilegePrincipalBuilder extends YKJsonBuilder {

    public YKCheckUserHavePrivilegePrincipalBuilder() {
        super();
        mRequestURL = String.format("%s%s", mRootURL, KYKCheckUserHavePrivilegePrincipalRequestURL);
    }

    /**
     * It is declared after the constructor, but as a static constant it is already set before any
     * instance is built.
     */
    private static final String KYKCheckUserHavePrivilegePrincipalRequestURL = "checkUserHavePrivilegePrincipal";

    @Override
    public String getRequestURL() {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData() {
        return mPostData;
    }


    /**
     * Writes the three values in a fixed order and encodes the text as UTF-8; every Java platform
     * must support UTF-8, so the catch branch does not run.
     */
    public void buildPostData(String userId, String token, String statistics) {
        try {
            mPostData = String.format("userId=%s&token=%s&statistics=%s", userId, token, statistics).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
