/*
 * Builds the verification-code request. The constructor fixes the address, and buildPostData
 * encodes a form-style body as UTF-8 bytes for getPostData.
 */
package com.valrolio.simplefinance.ykbaselib.ykjsonprotocol;

import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * describe:
 * 发送验证码请求的构造类
 */
public class YKRequestSmsBuilder extends YKJsonBuilder{

    /**
     * 验证码发送通道相关选择
     */
    //验证码使用是通道1发送
    public static final String YKAuthCodeChannelTypeOne = "1";
    //验证码使用是通道2发送
    public static final String YKAuthCodeChannelTypeTwo = "2";
    //验证码使用是通道3发送（语音验证码）
    public static final String YKAuthCodeChannelTypeSound = "3";

    /**
     * 验证码请求类型
     * */
    //登录或注册
    public static final String YKSMSRequestTypeRegistorLogin = "1";
    //申请提现
    public static final String YKSMSRequestTypeCashApply = "3";
    //充值
    public static final String YKSMSRequestTypeRecharge = "4";


    //请求发送验证码的相对路径
    private static final String KYKSendAuthCodeRelativeRequestURL = "sendAuthCode?";

    public YKRequestSmsBuilder() {
        this.mRequestURL = String.format("%s%s",mRootURL,KYKSendAuthCodeRelativeRequestURL);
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
     * @param phoneNumber   手机号
     * @param type          验证码的用户类型(登录或注册，申请提现，充值)
     * @param channel       通道类型
     * @param statistics    请求码
     */
    public void buildPostData(String phoneNumber, String type, int channel, String statistics) {
        try {
            // Values are inserted as given, with no URL encoding, and a null string becomes the
            // text null. Example: 123, "1", 2, "s" gives
            // phoneNumber=123&type=1&channel=2&statistics=s.
            String postString = String.format("phoneNumber=%s&type=%s&channel=%d&statistics=%s",
                    phoneNumber,
                    type,
                    channel,
                    statistics);
            Log.e("post",postString);
            // If the encoding lookup failed, mPostData would keep its earlier value, which is null
            // on a new builder.
            mPostData = postString.getBytes(KYKUTF8Encode);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
