/*
 * Builds the registration and login request. The constructor fixes the endpoint URL, and
 * buildPostData must run before getPostData so that the UTF-8 form body carries the phone number,
 * auth code, an MD5 sign and statistics.
 */
package com.valrolio.simplefinance.yklogin.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKMD5Utils;

import java.io.UnsupportedEncodingException;

public class YKLoginRequestBuilder extends YKJsonBuilder{

	private static final String KYKAppSignKey = "YOUR_APP_SIGN_KEY";

	private static final String KYKRegLoginAccountRelativeRequestURL = "regLoginAccount?";

	public YKLoginRequestBuilder(){
		// The relative path already ends in "?", so it is appended directly to the inherited
		// mRootURL with no separator added.
		mRequestURL = String.format("%s%s", mRootURL,KYKRegLoginAccountRelativeRequestURL);

	}
	@Override
	public String getRequestURL() {
		return mRequestURL;
	}
	@Override
	public byte[] getPostData(){
		return mPostData;
	}

	public void buildPostData(String phoneNumber,String authCode,String statistics){
		try {	
			// The sign input joins phone number, auth code and the app key with no separators; for
			// phone "123" and code "456" the MD5 is taken over "123456" followed by the key.
			String Sign = phoneNumber+authCode+KYKAppSignKey;

			String postString = String.format(
					"phoneNumber=%s&authCode=%s&sign=%s&statistics=%s",
					phoneNumber,
					authCode,
					YKMD5Utils.MD5Encode(Sign),
					statistics
					);
			mPostData = postString.getBytes("UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
