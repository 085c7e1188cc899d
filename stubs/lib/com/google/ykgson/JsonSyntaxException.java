/*
 * Stand-in for the app's repackaged Gson (com.google.ykgson): carries com.google.gson.JsonSyntaxException.
 */
package com.google.ykgson;

public class JsonSyntaxException extends RuntimeException {

    public JsonSyntaxException(Throwable cause) {
        super(cause);
    }
}
