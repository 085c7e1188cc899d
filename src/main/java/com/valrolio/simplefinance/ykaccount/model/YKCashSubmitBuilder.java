/*
 * Builds a cash-submit request, formatting user id, token, amount and statistics into a UTF-8 form
 * body under the root URL plus a relative path.
 */
package com.valrolio.simplefinance.ykaccount.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

public class YKCashSubmitBuilder extends YKJsonBuilder {
	
	private static final String KYKCashSubmitRelativeRequestURL = "cash/cashSubmit";
	
	public YKCashSubmitBuilder() {
		super();
		this.mRequestURL = this.mRootURL + KYKCashSubmitRelativeRequestURL;
	}
	
	public void buildPostData(String userId, String token, String cashAmount, String statistics) {
		try {
			String postDataTemplate = "userId=%s&token=%s&cashAmount=%s&statistics=%s";
			// Values are inserted without URL encoding, so they must already be form-safe.
			String postDataValue = String.format(postDataTemplate, userId, token, cashAmount, statistics);
			mPostData = postDataValue.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
