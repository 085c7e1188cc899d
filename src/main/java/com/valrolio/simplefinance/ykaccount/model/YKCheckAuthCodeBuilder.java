/*
 * Builds a request to the root URL plus "updateAccount?", sending user id, authentication token
 * and statistics as a UTF-8 form body.
 */
package com.valrolio.simplefinance.ykaccount.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKCheckAuthCodeBuilder extends YKJsonBuilder {
	
	private static final String KYKUpdateAccountRelativeRequestURL = "updateAccount?";
	
	public YKCheckAuthCodeBuilder(){
		super();
		mRequestURL = mRootURL + KYKUpdateAccountRelativeRequestURL;
	}
	
	public void buildPostData(String userId, String authenticationToken, String statistics) 
	{
		try {
			String postDataTemplate = "userId=%s&token=%s&statistics=%s";
			// authenticationToken is sent under the key "token"; if encoding fails, mPostData is
			// not assigned.
			String postDataValue = String.format(postDataTemplate, userId, authenticationToken, statistics);
			mPostData =  postDataValue.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
