package com.h2y.android.shop.activity.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 快递单号查询: asks the express-tracking service for the traces of one parcel. The call blocks, so
 * it is made off the main thread (EMSInformationActivity runs it in its own thread).
 */
public class EMSQuery {

    private static final String TRACES_URL = "https://www.shop.example/api/v1/express/traces";

    /**
     * Posts the express company code and the parcel number as form fields and returns the reply
     * body as it came, a JSON object {Success, Traces[{AcceptTime, AcceptStation}]}. A network
     * failure or a non-2xx reply throws.
     *
     * @param expCode 快递公司编码
     * @param expNo   快递单号
     */
    public String getOrderTracesByJson(String expCode, String expNo) throws Exception {
        String params = "expCode=" + URLEncoder.encode(expCode, "UTF-8")
                + "&expNo=" + URLEncoder.encode(expNo, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(TRACES_URL).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            OutputStream os = connection.getOutputStream();
            os.write(params.getBytes("UTF-8"));
            os.flush();
            os.close();

            InputStream is = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            is.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
