/*
 * Adapts a call whose body arrives as a String to the NetworkRequest interface, turning each
 * asynchronous reply into a value of the requested type for a NetworkCallback. The response type
 * picks the conversion: SsResponse hands over the raw response, String hands over the body, and
 * any other class is parsed from JSON with Gson. With a null call every method does nothing:
 * enqueue never reports back, and both status checks return false.
 */
package gsdk.impl.rn.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.rn.network.NetworkCallback;
import com.bytedance.ttgame.rn.network.NetworkRequest;
import com.google.gson.Gson;

public class CallWrapper<T> implements NetworkRequest<T> {
    Call call;
    Class<T> responseType;

    public CallWrapper(Call call, Class<T> responseType) {
        this.call = call;
        this.responseType = responseType;
    }

    @Override
    public void enqueue(final NetworkCallback<T> callback) {
        if (call != null) {
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, SsResponse<String> response) {
                    // Checked first, so an SsResponse caller gets the whole response and its
                    // status code with no body check and no parsing.
                    if (responseType == SsResponse.class) {
                        callback.onResponse(CallWrapper.this, (T) response, response.code());
                        return;
                    }

                    // A null response or null body is a failure.
                    if (response != null && response.body() != null) {
                        String responseBody = response.body();
                        // The callback's own onResponse runs inside this try, so an exception it
                        // throws is also reported through onFailure, just like a Gson parse error.
                        try {
                            T responseValue;
                            if (responseType != String.class) {
                                Gson gson = new Gson();
                                responseValue = gson.fromJson(responseBody, responseType);
                            } else {     //String
                                responseValue = (T) responseBody;
                            }

                            callback.onResponse(CallWrapper.this, responseValue, response.code());
                        } catch (Exception e) {
                            callback.onFailure(CallWrapper.this, e);
                        }
                    } else {
                        callback.onFailure(CallWrapper.this, new IllegalStateException("response body is null"));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    callback.onFailure(CallWrapper.this, t);
                }
            });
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
        // Any exception from cancelling is swallowed, so cancel never throws to the caller.
        try {
            if (call != null) {
                call.cancel();
            }
        } catch (Exception e) {
            return;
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
