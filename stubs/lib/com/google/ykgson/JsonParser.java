/*
 * Stand-in for the app's repackaged Gson (com.google.ykgson): hands on to com.google.gson.JsonParser.
 */
package com.google.ykgson;

public class JsonParser {

    public JsonElement parse(String json) {
        try {
            return JsonElement.wrap(com.google.gson.JsonParser.parseString(json));
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
