/*
 * Stand-in for Fast Android Networking's OkHttpResponseAndStringRequestListener, written from the
 * app's calls; that library is not served by any registry here. Both methods are called on the main
 * thread.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

public interface OkHttpResponseAndStringRequestListener {

    /** The response, for its HTTP code, and its body, of a request answered with a code below 400. */
    void onResponse(Response okHttpResponse, String response);

    /** An HTTP code of 400 or more, or a request that could not be completed. */
    void onError(ANError anError);
}
