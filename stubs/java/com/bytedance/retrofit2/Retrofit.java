/*
 * Stand-in for the network library's Retrofit (not available here): it builds each request from
 * the annotations of the API interface (URL, query, common parameters, headers, form fields or
 * body), sends it with okhttp on the given executor, and answers on
 * the main thread with the body read as a String or, for other types, with Gson. A body that
 * cannot be read is a failure, and so is a status that is not 2xx: a ResponseCodeException
 * carrying the status.
 */
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.frameworks.baselib.network.http.exception.ResponseCodeException;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttnet.http.e;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Retrofit {

    private final HttpUrl baseUrl;
    private final OkHttpClient client;
    private final Executor executor;
    private final Map<String, String> commonParams;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Retrofit(String baseUrl, OkHttpClient client, Executor executor, Map<String, String> commonParams) {
        this.baseUrl = HttpUrl.get(baseUrl);
        this.client = client;
        this.executor = executor;
        this.commonParams = commonParams;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) ->
                new OkCall<>(request(method, args), clientFor(args),
                        ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]));
    }

    @SuppressWarnings("unchecked")
    private Request request(Method method, Object[] args) {
        HttpUrl url = baseUrl;
        RequestBody body = null;
        Map<String, Object> query = new LinkedHashMap<>();
        FormBody.Builder form = null;
        Request.Builder request = new Request.Builder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    url = baseUrl.resolve((String) args[i]);
                } else if (annotation instanceof Body) {
                    body = (RequestBody) args[i];
                } else if (annotation instanceof Query) {
                    query.put(((Query) annotation).value(), args[i]);
                } else if (annotation instanceof QueryMap && args[i] != null) {
                    query.putAll((Map<String, Object>) args[i]);
                } else if (annotation instanceof FieldMap && args[i] != null) {
                    form = new FormBody.Builder();
                    for (Map.Entry<String, String> field : ((Map<String, String>) args[i]).entrySet()) {
                        form.add(field.getKey(), String.valueOf(field.getValue()));
                    }
                } else if (annotation instanceof HeaderList && args[i] != null) {
                    for (Header header : (List<Header>) args[i]) {
                        request.addHeader(header.getName(), header.getValue());
                    }
                } else if (annotation instanceof AddCommonParam && (Boolean) args[i]) {
                    query.putAll(commonParams);
                }
            }
        }
        HttpUrl.Builder withQuery = url.newBuilder();
        query.forEach((name, value) -> {
            if (value != null) {
                withQuery.addQueryParameter(name, String.valueOf(value));
            }
        });
        request.url(withQuery.build());
        // Only POST is handled; any other method, GET included, goes out as okhttp's default GET.
        if (method.isAnnotationPresent(POST.class)) {
            request.post(body != null ? body : form != null ? form.build() : RequestBody.create(null, new byte[0]));
        }
        return request.build();
    }

    private OkHttpClient clientFor(Object[] args) {
        for (Object arg : args) {
            if (arg instanceof e) {
                e settings = (e) arg;
                OkHttpClient.Builder builder = client.newBuilder();
                if (settings.socket_connect_timeout > 0) builder.connectTimeout(settings.socket_connect_timeout, TimeUnit.MILLISECONDS);
                if (settings.socket_read_timeout > 0) builder.readTimeout(settings.socket_read_timeout, TimeUnit.MILLISECONDS);
                if (settings.socket_write_timeout > 0) builder.writeTimeout(settings.socket_write_timeout, TimeUnit.MILLISECONDS);
                if (settings.protect_timeout > 0) builder.callTimeout(settings.protect_timeout, TimeUnit.MILLISECONDS);
                return builder.build();
            }
        }
        return client;
    }

    private class OkCall<T> implements Call<T> {

        private final Request request;
        private final OkHttpClient callClient;
        private final Type bodyType;
        private volatile boolean executed;
        private volatile boolean canceled;

        OkCall(Request request, OkHttpClient callClient, Type bodyType) {
            this.request = request;
            this.callClient = callClient;
            this.bodyType = bodyType;
        }

        /**
         * Unlike Retrofit, which throws IllegalStateException when one call is enqueued a second
         * time, this stub sends the request again on each enqueue, and a call cancelled beforehand
         * is dropped without any callback instead of failing with an IOException.
         */
        @Override
        public void enqueue(Callback<T> callback) {
            if (canceled) {
                return;
            }
            executed = true;
            executor.execute(() -> {
                try (Response response = callClient.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new ResponseCodeException(response.code(), response.code() + " " + response.message());
                    }
                    String text = response.body() == null ? null : response.body().string();
                    SsResponse<T> answer = new SsResponse<>(response.code(), text == null ? null : convert(text));
                    main.post(() -> callback.onResponse(this, answer));
                } catch (Exception failure) {
                    main.post(() -> callback.onFailure(this, failure));
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        /**
         * This sets the flag and nothing more, so a request already running still completes and
         * its callback still fires, whereas Retrofit cancels the HTTP call underneath.
         */
        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @SuppressWarnings("unchecked")
        private T convert(String text) {
            return bodyType == String.class ? (T) text : new Gson().fromJson(text, bodyType);
        }
    }
}
