/*
 * Backend stand-in (the app's server, not rebuilt): a request body read as the app writes it.
 */
package com.valrolio.simplefinance.standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form body split on '&' and then on the first '='. Values are not percent- or plus-decoded:
 * the app sends raw UTF-8 text and raw Base64 (with + / =). A null argument arrives as "null".
 */
public class Form {

    private final Map<String, String> mFields = new LinkedHashMap<String, String>();

    public Form(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                mFields.put(pair, "");
            } else {
                mFields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    /** The raw value, or null when the field is absent. */
    public String get(String name) {
        return mFields.get(name);
    }

    /** The raw value; an absent or empty field is the app's error -102 (missing parameters). */
    public String require(String name) {
        String value = mFields.get(name);
        if (value == null || value.isEmpty()) {
            throw new AppError(AppError.MISS_PARAMETERS, "缺少参数 " + name);
        }
        return value;
    }

    @Override
    public String toString() {
        return mFields.toString();
    }
}
