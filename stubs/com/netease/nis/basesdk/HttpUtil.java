package com.netease.nis.basesdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the base SDK's HTTP helper, which can't be had here: POSTs over HttpURLConnection
 * on a background thread and answers on that thread.
 */
public final class HttpUtil {
    private static final int TIMEOUT_MS = 10000;

    private HttpUtil() {
    }

    public interface ResponseCallBack {
        void onSuccess(String result);

        void onError(int errorCode, String error);
    }

    /** POSTs params form-encoded; onSuccess gets the body of an HTTP 200. */
    public static void doPostRequestByForm(String url, Map<String, String> params, Map<String, String> headers, ResponseCallBack callBack) {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
            }
        }
        post(url, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8), headers, callBack);
    }

    /** POSTs body with the given content type and headers. */
    public static void post(String url, String contentType, byte[] body, Map<String, String> headers, ResponseCallBack callBack) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        callBack.onSuccess(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                } else {
                    callBack.onError(code, connection.getResponseMessage());
                }
            } catch (IOException e) {
                callBack.onError(-1, e.toString());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "HttpUtil").start();
    }
}
