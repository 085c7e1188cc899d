/*
 * Builds the request for the bank-card trade endpoint. The constructor joins the inherited root
 * URL with the relative path. buildPostData fills mPostData with a UTF-8 form body whose sign
 * field is the result of passing the token and the embedded key text to
 * YKRSACoder.encryptByPublicKey. buildPostData must run before getPostData can return this
 * request's body.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKRSACoder;

import java.io.UnsupportedEncodingException;

public class YKBankTradeBuilder extends YKJsonBuilder{

    private static final String KYKBankTradeRelativeRequestURL = "cmbc/bankCardTrade";             // 请求URL


    public YKBankTradeBuilder() {
        super();

        mRequestURL = String.format("%s%s", mRootURL, KYKBankTradeRelativeRequestURL);      // 设置URL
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
     * @param userId        用户ID
     * @param token         token
     * @param checkPowerId  验证码ID
     * @param verCode       验证码
     */
    public void buildPostData(String userId, String token, String checkPowerId, String verCode, String statistics) {
        try {
            String pubKeyText = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw2tB2ZzkoiXgyVaSeWtUbJxiFSrGP416eu5LsQyCWp2RiK6uRSioSF/l23AnoJartWOZICeJ2W12ZuXAUzVOelDkXXE+kgfNJ/KKG5QgYK1DJCNOJo5ZqNf3zCfjKvrliHSt2kHRcPnIEJlgXW+97WYhU/bIRBrFys7XoBTDdrQIDAQAB";

            String signMessage = token;

	//公钥加密 密文签名算法
            String signTmp = YKRSACoder.encryptByPublicKey(signMessage, pubKeyText);

            // Each value is placed as given, and String.format writes a null argument as the text
            // null. The argument order here fixes the order of fields in the body.
            String postStr = String.format("userId=%s&token=%s&checkPowerId=%s&phoneVerCode=%s&sign=%s&statistics=%s", userId, token, checkPowerId, verCode, signTmp, statistics);

            mPostData = postStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On any failure, including one from the encryption call, the stack trace is printed
            // and mPostData is not assigned, so it keeps whatever it held before.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
