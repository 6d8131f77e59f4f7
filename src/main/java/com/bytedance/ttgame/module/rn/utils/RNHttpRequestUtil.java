/*
 * Sends one HTTP request per call on a pool thread. The URL is parsed first; for POST the
 * parameters form a form body, and for any other method they go into the query string. POST sends
 * the JSON body instead when one is given. The listener then receives the body text on a 2xx
 * status, the code and message otherwise, and the exception if building or sending failed.
 */
package com.bytedance.ttgame.module.rn.utils;

import com.bytedance.gumiho.concurrent.ThreadManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A page's plain HTTP request, sent on the SDK's background pool: the query parameters are added
 * to the URL, a POST sends the body as JSON, or the parameters as a form without one.
 */
public class RNHttpRequestUtil {

    /**
     * The listener's methods run on the pool thread, never on the caller's thread.
     */
    public interface HttpRequestListener {
        void onSuccess(Object response);

        void onFail(String msg);

        void onError(Exception e);
    }

    public static void sendRequest(String url, String method, Map<String, String> headers, Map<String, String> params,
            String body, int connectTimeout, HttpRequestListener listener) {
        // Returns at once; all work, including parsing the URL, happens later on the executor.
        ThreadManager.getInstance().getExecutor(1).execute(() -> {
            try {
                HttpUrl.Builder address = HttpUrl.get(url).newBuilder();
                // The comparison ignores case, so "post" also counts; any other method, including
                // null, leaves the builder at its default GET.
                boolean post = "POST".equalsIgnoreCase(method);
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // For a POST, parameters become form fields instead of query parameters.
                        // For example, POST with {a=1} sends a=1 in the body, while GET with {a=1}
                        // adds ?a=1.
                        if (post) {
                            form.add(param.getKey(), param.getValue());
                        } else {
                            address.addQueryParameter(param.getKey(), param.getValue());
                        }
                    }
                }
                Request.Builder request = new Request.Builder().url(address.build());
                if (headers != null) {
                    headers.forEach(request::addHeader);
                }
                if (post) {
                    // A non-null body wins: POST with body {"x":1} and params {a=1} sends only the
                    // JSON, and a is dropped. The form is used only when the body is null.
                    request.post(body != null ? RequestBody.create(MediaType.get("application/json; charset=utf-8"), body) : form.build());
                }
                // A new client is built for each request. connectTimeout is read as milliseconds,
                // and OkHttp treats 0 as no timeout.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
                // Try-with-resources closes the response, and with it the body, after the listener
                // returns.
                try (Response response = client.newCall(request.build()).execute()) {
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body().string());
                    } else {
                        // A non-2xx reply is a failure, not an error; a 404 reports "404 Not
                        // Found" when the server sends that reason phrase.
                        listener.onFail(response.code() + " " + response.message());
                    }
                }
            } catch (IOException | RuntimeException e) {
                // This also catches an IllegalArgumentException from HttpUrl.get on a malformed
                // URL. A RuntimeException thrown by the listener's own onSuccess or onFail lands
                // here as well, so the listener can then get onError.
                listener.onError(e);
            }
        });
    }
}
