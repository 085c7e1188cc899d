/*
 * Backend stand-in (the app's server, not rebuilt): an error the app reads from control.error.
 */
package com.valrolio.simplefinance.standin;

/**
 * Thrown by a route; the stand-in answers it as HTTP 200 with control.error and control.message
 * and an empty data object. Codes as the app's YKErrorCodeType names them.
 */
public class AppError extends RuntimeException {

    public static final int TOKEN_ERROR = -101;
    public static final int MISS_PARAMETERS = -102;
    public static final int SMS_AUTH_ERROR = -1002;
    public static final int SEND_SMS_FAIL = -1003;

    public final int error;

    public AppError(int error, String message) {
        super(message);
        this.error = error;
    }
}
