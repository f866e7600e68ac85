/*
 * Stand-in for Fast Android Networking's StringRequestListener, written from the app's calls;
 * that library is not served by any registry here. Both methods are called on the main thread.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {

    /** The response body of a request answered with an HTTP code below 400. */
    void onResponse(String response);

    /** An HTTP code of 400 or more, or a request that could not be completed. */
    void onError(ANError anError);
}
