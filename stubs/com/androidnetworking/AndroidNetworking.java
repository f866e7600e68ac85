/*
 * Stand-in for Fast Android Networking's AndroidNetworking entry point, written from the app's calls;
 * that library is not served by any registry here. Only get(String) and post(String) are provided.
 * Requests run on one shared OkHttp 3 client and need no initialize() call.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static OkHttpClient client;

    private AndroidNetworking() {
    }

    /** Starts a GET request to url; query parameters are added on the builder. */
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    /** Starts a POST request to url; its body is a form built from the body parameters. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** The one client every request goes through, made on first use. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
