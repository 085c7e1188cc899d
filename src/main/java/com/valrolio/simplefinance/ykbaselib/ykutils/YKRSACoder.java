package com.valrolio.simplefinance.ykbaselib.ykutils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */
public class YKRSACoder {

    /**
     * Built-in public key (X.509, Base64); the backend holds the matching private key.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnpvJIsMDtLk3AOc+Ace2cWwmadKf1ZQ5WVNK3zOHk+OyX6NY1cwRUWGfZlVa36dbWZXBd+rjCBq1PGS4hJCCrD6eC4yPsYSnZiq1baYTGlqUaCxJatG8JZtX74d42+RDaJEbNIoyPyDITsU5K2ucJdr3SaGEf7pgUrgbkZxQdEQIDAQAB";

    /**
     * Uses the built-in key.
     */
    public static String encryptByPublicKey(String data) throws Exception {
        return encryptByPublicKey(data, PUBLIC_KEY);
    }

    /**
     * RSA/ECB/PKCS1Padding over the UTF-8 bytes in one block; the cipher text as Base64 on one line.
     */
    public static String encryptByPublicKey(String data, String base64PublicKey) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT));
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        // PKCS1 padding takes 11 bytes, so the UTF-8 input may be at most the key's byte length
        // minus 11. Longer input makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS1 padding is random, so the same input gives different text on each call.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
