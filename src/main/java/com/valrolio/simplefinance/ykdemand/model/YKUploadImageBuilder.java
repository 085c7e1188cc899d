/*
 * Builds the POST body for the image upload request, sent to the root URL plus "uploadImage".
 * Seven user and bank fields are each encrypted separately with the RSA public key and joined with
 * "|". The image is added as Base64 text along with the statistics string. The result is stored as
 * UTF-8 bytes in mPostData.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKEncDecUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKRSACoder;

import java.io.UnsupportedEncodingException;

/*图片上传json数据请求构造类*/
public class YKUploadImageBuilder extends YKJsonBuilder {


    private static final String KYKUploadImageBuilderRequestURL = "uploadImage";

    public YKUploadImageBuilder() {
        mRequestURL = mRootURL + KYKUploadImageBuilderRequestURL;
    }


    public void buildPostData(String userID, String token, String name,
                              String cardNO, String phone,
                              String bankName, String bankNo, byte[] image, String statistics) {
        // Form-style body: the joined encrypted fields fill userInfo, the image fills data and
        // statistics is passed through as given.
        String post = "userInfo=%s&data=%s&statistics=%s";
        String info = null;
        try {
            // Each field is encrypted on its own, so the server can split on "|" to get seven
            // ciphertexts in the order userID, token, name, cardNO, phone, bankName, bankNo.
            String body = YKRSACoder.encryptByPublicKey(userID) + "|" +
                    YKRSACoder.encryptByPublicKey(token) + "|" +
                    YKRSACoder.encryptByPublicKey(name) + "|" +
                    YKRSACoder.encryptByPublicKey(cardNO) + "|" +
                    YKRSACoder.encryptByPublicKey(phone) + "|" +
                    YKRSACoder.encryptByPublicKey(bankName) + "|" +
                    YKRSACoder.encryptByPublicKey(bankNo);

            // The raw image bytes are sent as Base64 text.
            String imageBase64 = YKEncDecUtils.encBase64(image);
            info = String.format(post, body, imageBase64, statistics);
            mPostData = info.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On any failure the stack trace is printed and mPostData is not assigned here, so it
            // keeps whatever value it had before.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
