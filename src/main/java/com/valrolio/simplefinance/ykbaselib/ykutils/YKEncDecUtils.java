package com.valrolio.simplefinance.ykbaselib.ykutils;

import android.util.Base64;

/**
 * 编码工具类
 */
public class YKEncDecUtils {

    /**
     * Base64 on one line, so the text can sit in a form body.
     */
    public static String encBase64(byte[] data) {
        // NO_WRAP leaves out the line breaks that DEFAULT adds every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
