package com.h2y.android.shop.activity.utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.Map;

/**
 * 网络请求工具
 * Plain GET and form POST requests. The listener gets the response body in onResponse, or an
 * ANError in onError (an HTTP code of 400 or more, or no answer); both run on the main thread.
 */
public class OkHttpData {

    /**
     * GET 请求，参数已在url中
     */
    public void get(StringRequestListener listener, String url) {
        AndroidNetworking.get(url).build().getAsString(listener);
    }

    /**
     * GET 请求，params 作为查询参数加在url后
     */
    public void get(StringRequestListener listener, String url, Map<String, String> params) {
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.build().getAsString(listener != null ? listener : IGNORED);
    }

    /**
     * Takes the answer of a call made with a null listener (a count nobody reads, e.g. UpdateDialog's).
     */
    private static final StringRequestListener IGNORED = new StringRequestListener() {
        @Override
        public void onResponse(String response) {
        }

        @Override
        public void onError(com.androidnetworking.error.ANError anError) {
        }
    };

    /**
     * POST 请求，params 作为表单提交
     */
    public void post(StringRequestListener listener, String url, Map<String, String> params) {
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addBodyParameter(entry.getKey(), entry.getValue());
        }
        builder.build().getAsString(listener);
    }
}
