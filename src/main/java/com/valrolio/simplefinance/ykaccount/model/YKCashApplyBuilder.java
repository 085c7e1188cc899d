/*
 * Builds the cash request for the withdrawal page. It adds a sign field made by encrypting the
 * token with YKRSACoder under the embedded public key string, then formats all fields into a UTF-8
 * form body.
 */
package com.valrolio.simplefinance.ykaccount.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKRSACoder;

import java.io.UnsupportedEncodingException;

public class YKCashApplyBuilder extends YKJsonBuilder {

	private static final String KYKCashApplyRelativeRequestURL = "cmbc/cash";
	
	public YKCashApplyBuilder(){
		super();
		mRequestURL = mRootURL + KYKCashApplyRelativeRequestURL;
	}
	
	public void buildPostData(String userId, String token, String verificationCode, String cashAmount, String statistics) 
	{
		try {
			// If encryption or encoding throws, the exception is caught below and mPostData is not
			// assigned in this call.
			String sign = YKRSACoder.encryptByPublicKey(token, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw2tB2ZzkoiXgyVaSeWtUbJxiFSrGP416eu5LsQyCWp2RiK6uRSioSF/l23AnoJartWOZICeJ2W12ZuXAUzVOelDkXXE+kgfNJ/KKG5QgYK1DJCNOJo5ZqNf3zCfjKvrliHSt2kHRcPnIEJlgXW+97WYhU/bIRBrFys7XoBTDdrQIDAQAB");
			String postDataTemplate = "userId=%s&token=%s&verificationCode=%s&cashAmount=%s&sign=%s&statistics=%s";
			// The sign is placed into the body as returned, without URL encoding.
			String postDataValue = String.format(postDataTemplate, userId, token, verificationCode, cashAmount, sign, statistics);
			mPostData = postDataValue.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
