/*
 * Stand-in for the app's repackaged Gson (com.google.ykgson): hands on to com.google.gson.GsonBuilder.
 */
package com.google.ykgson;

public class GsonBuilder {

    public Gson create() {
        return new Gson(new com.google.gson.GsonBuilder().create());
    }
}
