/*
 * Stand-in for Fast Android Networking's ANRequest and its GET/POST builders, written from the app's
 * calls; that library is not served by any registry here. Builders: addQueryParameter (GET),
 * addBodyParameter and addHeaders (POST; the body is a form, or the bytes given with addByteBody and
 * setContentType), build(). getAsString enqueues the request on OkHttp and hands the result to the
 * listener on the main looper (getAsOkHttpResponseAndString also hands it the response): a code below
 * 400 goes to onResponse with the body, a code of 400 or more to onError (ANError with that code and
 * the body), an I/O failure to onError (ANError with code 0).
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    /** Sends the request; the listener is called once, on the main looper. */
    public void getAsString(final StringRequestListener listener) {
        getAsOkHttpResponseAndString(new OkHttpResponseAndStringRequestListener() {
            @Override
            public void onResponse(Response okHttpResponse, String response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(ANError anError) {
                listener.onError(anError);
            }
        });
    }

    /** As getAsString, also handing the listener the response for its HTTP code. */
    public void getAsOkHttpResponseAndString(final OkHttpResponseAndStringRequestListener listener) {
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    deliverError(listener, new ANError(e));
                    return;
                } finally {
                    response.close();
                }
                if (response.code() >= 400) {
                    deliverError(listener, new ANError(response.code(), body));
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response, body);
                        }
                    });
                }
            }
        });
    }

    private static void deliverError(final OkHttpResponseAndStringRequestListener listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    public static class GetRequestBuilder {

        private final String url;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public ANRequest build() {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new ANRequest(new Request.Builder().url(urlBuilder.build()).get().build());
        }
    }

    public static class PostRequestBuilder {

        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] byteBody;
        private String contentType;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            byteBody = bytes;
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ANRequest build() {
            RequestBody body;
            if (byteBody != null) {
                body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), byteBody);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : bodyParameters.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
                body = form.build();
            }
            Request.Builder builder = new Request.Builder().url(url).post(body);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            return new ANRequest(builder.build());
        }
    }
}
