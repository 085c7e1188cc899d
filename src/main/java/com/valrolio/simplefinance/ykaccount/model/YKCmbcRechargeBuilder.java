/*
 * Builds the POST body for the cmbc/recharge? request, whose path the constructor joins to the
 * inherited root URL. The user id, token, amount and verification code are sent with a sign field,
 * which holds the token encrypted by the embedded RSA public key.
 */
package com.valrolio.simplefinance.ykaccount.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKRSACoder;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class YKCmbcRechargeBuilder extends YKJsonBuilder {
    private static final String KYKCmbcRechargeRelativeRequestURL =
            "cmbc/recharge?";

    public YKCmbcRechargeBuilder() {
        mRequestURL = mRootURL
                + KYKCmbcRechargeRelativeRequestURL;
    }

    public void buildPostData(String userId, String token, double rechargeAmount,
                              String verificationCode, String statistics) {
        try {
            String sign = YKRSACoder.encryptByPublicKey(token,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw2tB2ZzkoiXgyVaSeWtUbJxiFSrGP416eu5LsQyCWp2RiK6uRSioSF/l23AnoJartWOZICeJ2W12ZuXAUzVOelDkXXE+kgfNJ/KKG5QgYK1DJCNOJo5ZqNf3zCfjKvrliHSt2kHRcPnIEJlgXW+97WYhU/bIRBrFys7XoBTDdrQIDAQAB");
            // %.2f rounds the amount to two decimals, e.g. 12.345 becomes "12.35". Locale.US keeps
            // the point as the decimal separator whatever the device's locale.
            String value = String.format(Locale.US,
                    "userId=%s&token=%s&rechargeAmount=%.2f&verificationCode=%s&sign=%s&statistics=%s",
                    userId, token,rechargeAmount,verificationCode,sign,statistics);
            Log.e("###########",mRequestURL);
            mPostData = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
