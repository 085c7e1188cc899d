/*
 * Stand-in for the app's repackaged Gson (com.google.ykgson): hands on to com.google.gson.JsonArray.
 */
package com.google.ykgson;

import java.util.Iterator;

public class JsonArray extends JsonElement implements Iterable<JsonElement> {

    JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }

    public int size() {
        return ((com.google.gson.JsonArray) element).size();
    }

    public JsonElement get(int i) {
        return wrap(((com.google.gson.JsonArray) element).get(i));
    }

    @Override
    public Iterator<JsonElement> iterator() {
        final Iterator<com.google.gson.JsonElement> it = ((com.google.gson.JsonArray) element).iterator();
        return new Iterator<JsonElement>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public JsonElement next() {
                return wrap(it.next());
            }
        };
    }
}
