/*
 * Builds the bind-card recharge request. The URL is the root URL plus a relative path, and the
 * form body carries user, amount, identity and bank card fields, encoded as UTF-8 bytes into
 * mPostData.
 */
package com.valrolio.simplefinance.ykaccount.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class YKBindCardRechargeBuilder extends YKJsonBuilder {
	
	/**
	 * The trailing "?" becomes part of mRequestURL.
	 */
	private static final String KYKBindCardRechargeRelativeRequestURL = "bankcard/bindcardrecharge?";
	
	public YKBindCardRechargeBuilder(){
		super();
		mRequestURL = mRootURL + KYKBindCardRechargeRelativeRequestURL;
	}
	
	public void buildPostData(String userId, String token, String rechargeAmount, String name, String identityCard, String bankCardNumber, String bankName, String statistics) 
	{
		try {
			// A null bank name is replaced before it reaches URLEncoder.encode, which cannot take
			// null.
			if(bankName==null){
				bankName="xx银行";
			}
			String postDataTemplate = "userId=%s&token=%s&rechargeAmount=%s&name=%s&identityCard=%s&bankCardNumber=%s&bankName=%s&statistics=%s";
			// Only name and bankName are URL-encoded, and name must be non-null; the other values
			// go into the body as given.
			String postDataValue = String.format(postDataTemplate, userId, token, rechargeAmount, URLEncoder.encode(name,"UTF-8"), identityCard, bankCardNumber, URLEncoder.encode(bankName, "UTF-8"), statistics);
			mPostData = postDataValue.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
}
