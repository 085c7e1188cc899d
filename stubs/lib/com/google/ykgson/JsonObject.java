/*
 * Stand-in for the app's repackaged Gson (com.google.ykgson): hands on to com.google.gson.JsonObject.
 */
package com.google.ykgson;

public class JsonObject extends JsonElement {

    JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }

    public boolean has(String memberName) {
        return ((com.google.gson.JsonObject) element).has(memberName);
    }

    public JsonElement get(String memberName) {
        return wrap(((com.google.gson.JsonObject) element).get(memberName));
    }

    public JsonObject getAsJsonObject(String memberName) {
        return (JsonObject) get(memberName);
    }
}
