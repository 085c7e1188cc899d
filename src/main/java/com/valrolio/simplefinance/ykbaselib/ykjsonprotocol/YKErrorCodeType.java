/*
 * Defines integer error codes matched against the control.error field that YKJsonParser reads; 0
 * is the value YKJsonParser treats as success.
 */
package com.valrolio.simplefinance.ykbaselib.ykjsonprotocol;

/**
 * describe:
 * 服务端返回的错误码类型,用于标识对应的错误
 */
public class YKErrorCodeType {
    //没有错误
    public static final int KYKErrorCodeTypeNone = 0;
    //网络错误
    public static final int KYKErrorCodeTypeNetError = -1;
    //服务器错误
    public static final int KYKErrorCodeTypeServerError = -2;
    //服务器繁忙
    public static final int KYKErrorCodeTypeNetBusy = -101;
    //请求失败,缺少参数
    public static final int KYKErrorCodeTypeMissParameters = -102;
    //用户绑卡时填写的手机号码与注册时的手机号码不一致
    public static final int KYKErrorCodeTypeBindCardPhoneNumberError = -1000;
    //手机号码已经注册
    public static final int KYKErrorCodeTypePhoneNumberRegist = -1001;
    //短信验证失败
    public static final int KYKErrorCodeTypeSMSAuthError = -1002;
    //发送短信验证码失败
    public static final int KYKErrorCodeTypeSendSMSFail = -1003;
    //获取用户数据失败
    public static final int KYKErrorCodeTypeGetUserInfoFail = -1004;
    //token过期
    public static final int KYKErrorCodeTypeTokenExpired = -1005;


    /**
     * Equal to KYKErrorCodeTypeNetBusy (-101), not KYKErrorCodeTypeTokenExpired (-1005).
     * YKJsonParser.isTokenError compares against this value, so a -101 reply shows the token
     * dialog.
     */
    public static final int YKTokenError = -101;


}
