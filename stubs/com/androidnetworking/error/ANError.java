/*
 * Stand-in for Fast Android Networking's ANError, written from the app's calls; that library is not
 * served by any registry here. For an HTTP answer of 400 or more it holds the HTTP code, the response
 * body and the detail "responseFromServerError"; for a request that failed on I/O it holds code 0,
 * the detail "connectionError" and the I/O exception as its cause.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String CONNECTION_ERROR = "connectionError";

    private int errorCode = 0;
    private String errorBody;
    private String errorDetail;

    /** An HTTP answer with a code of 400 or more. */
    public ANError(int errorCode, String errorBody) {
        super();
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = RESPONSE_FROM_SERVER_ERROR;
    }

    /** A request that could not be completed. */
    public ANError(Throwable cause) {
        super(cause);
        this.errorDetail = CONNECTION_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
