/*
 * Backend stand-in (the app's server, not rebuilt): the answer to one request path.
 */
package com.valrolio.simplefinance.standin;

import com.google.gson.JsonObject;

/**
 * Reads the form, works on the state and returns the reply's data object, or throws AppError.
 * Runs while holding the state's lock.
 */
public interface Route {

    JsonObject answer(Form form, State state);
}
