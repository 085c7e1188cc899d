/*
 * Builds the form-encoded POST body for the cmbc/bankCardCheckPower request, whose path the
 * constructor appends to the inherited root URL. Both build methods encrypt the token with the
 * embedded RSA public key and send the result as the sign field, alongside the card-holder fields.
 * Each build method overwrites mPostData, so the later call wins.
 */
package com.valrolio.simplefinance.ykaccount.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKRSACoder;

import java.io.UnsupportedEncodingException;

public class YKCmbcBindcardBuilder extends YKJsonBuilder {
    private static final String KYKKCmbcBindcardRelativeRequestURL =
            "cmbc/bankCardCheckPower";

    public YKCmbcBindcardBuilder() {
        mRequestURL = mRootURL
                + KYKKCmbcBindcardRelativeRequestURL;
    }

    /**
     * Joins the fields as key=value pairs separated by '&' in a fixed order, then stores them as
     * UTF-8 bytes in the inherited mPostData. Values go in as given, so a null argument is written
     * as the text "null".
     */
    public void buildPostData(String userId, String token, String realName, String idNo,
                              String cardNo, String bankName, String statistics) {
        try {
            String sign = YKRSACoder.encryptByPublicKey(token,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw2tB2ZzkoiXgyVaSeWtUbJxiFSrGP416eu5LsQyCWp2RiK6uRSioSF/l23AnoJartWOZICeJ2W12ZuXAUzVOelDkXXE+kgfNJ/KKG5QgYK1DJCNOJo5ZqNf3zCfjKvrliHSt2kHRcPnIEJlgXW+97WYhU/bIRBrFys7XoBTDdrQIDAQAB");
            String value = String.format(
                    "userId=%s&token=%s&realName=%s&idNo=%s&cardNo=%s&bankName=%s&sign=%s&statistics=%s",
                    userId, token,realName,idNo,cardNo,bankName,sign,statistics);
            mPostData = value.getBytes("UTF-8");
            Log.e("######",mRequestURL);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same body as buildPostData, with a phoneNumber field inserted between bankName
     * and sign. Unlike the other method, it does not log the request URL.
     */
    public void buildPostData_phonenumber(String userId, String token, String realName, String idNo,
                              String cardNo, String bankName, String phonenumber,String statistics) {
        try {
            String sign = YKRSACoder.encryptByPublicKey(token,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw2tB2ZzkoiXgyVaSeWtUbJxiFSrGP416eu5LsQyCWp2RiK6uRSioSF/l23AnoJartWOZICeJ2W12ZuXAUzVOelDkXXE+kgfNJ/KKG5QgYK1DJCNOJo5ZqNf3zCfjKvrliHSt2kHRcPnIEJlgXW+97WYhU/bIRBrFys7XoBTDdrQIDAQAB");
            String value = String.format(
                    "userId=%s&token=%s&realName=%s&idNo=%s&cardNo=%s&bankName=%s&phoneNumber=%s&sign=%s&statistics=%s",
                    userId, token,realName,idNo,cardNo,bankName,phonenumber,sign,statistics);
            mPostData = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
