/*
 * Wraps a retrofit-style Call whose body is a String and exposes it as a typed NetworkCall.
 * enqueue registers a callback on the wrapped call. When a response arrives, the body is either
 * passed on as the string itself or parsed with Gson into responseType, then handed to the
 * caller's NetworkCallback together with the HTTP code. Once enqueued, a transport failure, a
 * missing body or a parse exception each ends in onFailure with this adapter as the call. The
 * status and cancel methods forward to the wrapped call; a null call counts as neither executed
 * nor canceled.
 */
package gsdk.impl.rncore.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.engine.network.NetworkCall;
import com.bytedance.ttgame.engine.network.NetworkCallback;
import com.google.gson.Gson;

public class NetworkCallAdapter<T> implements NetworkCall<T> {
    /**
     * The wrapped call. It may be null, in which case enqueue does nothing and the status methods
     * return false.
     */
    Call call;
    /**
     * Target type for the body. String.class passes the raw body through, and any other class
     * triggers Gson parsing.
     */
    Class<T> responseType;

    public NetworkCallAdapter(Call call, Class<T> clazz) {
        this.call = call;
        this.responseType = clazz;
    }

    @Override
    public void enqueue(final NetworkCallback<T> callback) {
        // With a null call the callback is never invoked, neither for success nor for failure.
        if (call != null) {
            Callback cb = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, SsResponse<String> response) {
                    // A null response or null body is a failure.
                    if (response != null && response.body() != null) {
                        String resStr = response.body();
                        Object obj;
                        obj = resStr;
                        // The try also covers the caller's onResponse, so an exception thrown
                        // inside that callback is reported to the same callback through onFailure.
                        try {
                            // Non-String response types are parsed from the JSON body
                            if (responseType != String.class) {
                                // A new Gson is created per response. For example, body {"a":1}
                                // with a responseType whose field a is an int yields an object
                                // with a=1; a malformed body throws and lands in the catch below.
                                Gson gson = new Gson();
                                obj = gson.fromJson(resStr, responseType);
                            }
                            callback.onResponse(NetworkCallAdapter.this, obj, response.code());
                        } catch (Exception e) {
                            callback.onFailure(NetworkCallAdapter.this, e);
                        }
                    } else {
                        callback.onFailure(NetworkCallAdapter.this, new IllegalStateException("response body is null"));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    callback.onFailure(NetworkCallAdapter.this, throwable);
                }
            };
            call.enqueue(cb);
        }
    }

    @Override
    public boolean isExecuted() {
        if (call != null) {
            return call.isExecuted();
        }
        return false;
    }

    @Override
    public void cancel() {
        // Exceptions from the wrapped cancel are caught here, so cancel never throws to its
        // caller.
        try {
            if (call != null) {
                call.cancel();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isCanceled() {
        if (call != null) {
            return call.isCanceled();
        }
        return false;
    }
}
