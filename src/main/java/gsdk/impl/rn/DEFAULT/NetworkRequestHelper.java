/*
 * Sends HTTP requests through GumihoApi.requestNetwork with the common parameters from
 * GumihoManager. It offers two entry points that differ only in how they report back: the
 * deprecated IGumihoRequestListener and ICommonResponseListener. Both apply the same defaults: an
 * empty method becomes "get" and a null query becomes an empty map. Both then pick one of three
 * request shapes: POST with form fields, POST with a JSON body, or GET with the query appended to
 * the URL through appendQueryParams. They enqueue the request and route its callbacks to the
 * listener. The other helpers edit URL query strings and turn network exceptions into a JSON error
 * object.
 */
package gsdk.impl.rn.DEFAULT;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.UrlFormatUtils;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetRequestException;
import com.bytedance.frameworks.baselib.network.http.exception.ErrorCodeException;
import com.bytedance.frameworks.baselib.network.http.exception.ResponseCodeException;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.module.rn.api.IGumihoRequestListener;
import com.bytedance.ttgame.rn.api.GumihoApi;
import com.bytedance.ttgame.rn.market.ICommonResponseListener;
import com.bytedance.ttgame.rn.network.NetworkCallback;
import com.bytedance.ttgame.rn.network.NetworkRequest;
import com.bytedance.gumiho.GumihoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetworkRequestHelper {
    /**
     * 通过原生网络库请求
     *
     * @param reqRoot       请求url
     * @param method        http请求的方式，例如get,post等
     * @param query         get参数或form参数
     * @param headers       http header数据
     * @param paramJson     body类型为json时的body数据
     * @param bodyType      body类型 0:form 其余:json
     * @param listener      回调监听器
     */
    @Deprecated
    public static void requestWithGumihoListener(String reqRoot, String method,
                                                 Map<String, String> query, Map<String, String> headers, String paramJson, int bodyType, final IGumihoRequestListener listener) {
        // With no listener there is nowhere to report, so nothing is sent.
        if (listener == null) {
            return;
        }
        final String root = reqRoot;
        if (TextUtils.isEmpty(root)) {
            // An empty URL goes to onError, while network failures later go to onFail.
            listener.onError(new Exception("url is empty"));
            return;
        }
        String finalMethod;
        if (TextUtils.isEmpty(method)) {
            finalMethod = "get";
        } else {
            finalMethod = method;
        }
        Map<String, String> finalQuery;
        if (query != null) {
            finalQuery = query;
        } else {
            finalQuery = new HashMap<>();
        }

        NetworkRequest<SsResponse> request = null;
        // Only the exact strings "post" and "POST" select a POST. Any other value, such as "Post"
        // or "put", falls through to the GET branch with the query appended to the URL.
        if ("post".equals(finalMethod) || "POST".equals(finalMethod)) {
            // bodyType 0 sends finalQuery as form fields. Any other value, including negative
            // ones, sends paramJson as the body and does not send the query.
            if (bodyType == 0) {   //bodyType == 0 表示 FORM类型, 否则为 JSON 类型
                request = GumihoApi.requestNetwork(true, true, root,
                        null, finalQuery,
                        GumihoManager.newInstance().getCommonParams(), SsResponse.class,
                        null, headers, null,
                        true);
            } else {
                // A null or empty JSON string is replaced by "", so the call always gets a
                // non-null body string.
                String finalJson = TextUtils.isEmpty(paramJson) ? "" : paramJson;
                request = GumihoApi.requestNetwork(true, false, root,
                        null, null,
                        GumihoManager.newInstance().getCommonParams(), SsResponse.class,
                        null, headers, finalJson,
                        true);
            }
        } else {    //GET 类型
             // For GET, the query travels in the URL and is not passed as a separate argument. The
             // headers and common parameters are passed the same way as in the POST branches.
             request = GumihoApi.requestNetwork(false, false, appendQueryParams(root, finalQuery),
                     null, null,
                     GumihoManager.newInstance().getCommonParams(), SsResponse.class,
                     null, headers, null,
                     true);

        }
        // Exceptions thrown while enqueueing go to onError. Failures reported later by the network
        // layer go to onFail with a message.
        try {
            request.enqueue(new NetworkCallback<SsResponse>() {
                @Override
                public void onResponse(NetworkRequest<SsResponse> request, SsResponse response, int code) {
                    // Every delivered response counts as success here. The status code is received
                    // but not passed on.
                    listener.onSuccess(response);
                }

                @Override
                public void onFailure(NetworkRequest<SsResponse> req, Throwable t) {
                    // A null throwable gives "unknown reason"; otherwise the message is appended,
                    // for example "network request error " followed by the timeout text.
                    String msg = t == null ? "unknown reason" : t.getMessage();
                    listener.onFail("network request error " + msg);
                }

            });
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    /**
     * 请求接口
     *
     * @param reqRoot      请求url
     * @param reqMethod    请求方式，例如get,post等
     * @param query        get参数或form参数
     * @param headers      header参数
     * @param paramsJson   json体
     * @param bodyType     body类型 0:form 其余:json
     * @param commonListener 请求回调
     */

    public static void requestWithCommonListener(String reqRoot,
                                                 String reqMethod,
                                                 Map<String, String> query,
                                                 Map<String, String> headers,
                                                 String paramsJson,
                                                 int bodyType,
                                                 ICommonResponseListener<SsResponse> commonListener) {
        // This follows the same defaults and branch choice as requestWithGumihoListener. All
        // failures, whether local, enqueue-time or from the network, reach onFailed with code -1.
        if (commonListener == null) {
            return;
        }
        NetworkRequest<SsResponse> request;
        final String root = reqRoot;
        if (TextUtils.isEmpty(root)) {
            // Code -1 marks errors found before a response exists.
            commonListener.onFailed(-1, new IllegalArgumentException("url is empty"));
            return;
        }
        String method;
        if (TextUtils.isEmpty(reqMethod)) {
            method = "get";
        } else {
            method = reqMethod;
        }
        Map<String, String> finalQuery;
        if (query != null) {
            finalQuery = query;
        } else {
            finalQuery = new HashMap<>();
        }
        // As above, only "post" and "POST" select a POST; any other method becomes a GET.
        if ("post".equals(method) || "POST".equals(method)) {
            if (bodyType == 0) {   //BodyType == 0 表示 FORM类型
                request = GumihoApi.requestNetwork(true, true, root,
                        null, finalQuery,
                        GumihoManager.newInstance().getCommonParams(), SsResponse.class,
                        null, headers, null,
                        true);
            } else {
                String finalJson = TextUtils.isEmpty(paramsJson) ? "" : paramsJson;
                request = GumihoApi.requestNetwork(true, false, root,
                        null, null,
                        GumihoManager.newInstance().getCommonParams(), SsResponse.class,
                        null, headers, finalJson,
                        true);
            }
        } else {
            request = GumihoApi.requestNetwork(false, false, appendQueryParams(root, finalQuery),
                    null, null,
                    GumihoManager.newInstance().getCommonParams(), SsResponse.class,
                    null, headers, null,
                    true);
        }
        try {
            request.enqueue(new NetworkCallback<SsResponse>() {
                @Override
                public void onResponse(NetworkRequest<SsResponse> req, SsResponse rsp, int code) {
                    // Unlike the deprecated variant, this forwards the code given by the network
                    // callback along with the response.
                    commonListener.onSuccess(code, rsp);
                }

                @Override
                public void onFailure(NetworkRequest<SsResponse> req, Throwable t) {
                    commonListener.onFailed(-1, t);
                }
            });
        } catch (Exception e) {
            commonListener.onFailed(-1, e);
        }
    }

    /**
     * 拼接url和请求参数
     *
     * @param reqUrl 请求url
     * @param getMap  请求参数
     * @return 拼接后的字符串
     */
    public static String appendQueryParams(String reqUrl, Map<String, String> getMap) {
        // Adds '?' when the URL has no query yet and '&' otherwise, then appends the pairs
        // formatted by UrlFormatUtils. The separator is added even for an empty map. Both callers
        // in this class pass a non-null map.
        StringBuilder b = new StringBuilder(reqUrl);
        if (b.toString().indexOf('?') < 0) {
            b.append("?");
        } else {
            b.append("&");
        }
        final List<Pair<String, String>> pairList = new ArrayList<>();

        for (Map.Entry<String, String> entry : getMap.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            pairList.add(new Pair<>(entry.getKey(), String.valueOf(entry.getValue())));
        }

        String appendQueryParam = UrlFormatUtils.format(pairList, "UTF-8");
        b.append(appendQueryParam);

        return b.toString();
    }


    /**
     * 删除url中获取到的请求参数进行删除
     *
     * @param uri     url地址
     * @param url     url
     * @param keyToRm 要删除的key值
     * @return 删除后的url
     */
    public static StringBuilder removeQueryParam(Uri uri, StringBuilder url, final String keyToRm) {
        // For each value of keyToRm that the parsed uri holds, this removes the first "key=value&"
        // found in url. The builder is changed in place and also returned. For /p?a=1&b=2 with key
        // a, "a=1&" is found at 3, leaving /p?b=2. A pair with no '&' after it, or a match at
        // index 0, is left as it is.
        List<String> removeValueList = uri.getQueryParameters(keyToRm);
        for (int i = 0; i < removeValueList.size(); i++) {
            String rmParam = keyToRm + "=" + removeValueList.get(i) + "&";
            int index = url.indexOf(rmParam);
            if (index > 0) {
                url = url.replace(index, (index + rmParam.length()), "");
            }
        }

        return url;
    }

    /**
     * Uses the message, or toString() when the message is empty, and cuts it to 200 characters. A
     * null throwable gives "".
     */
    private static String getErrorMessage(Throwable t) {
        String errorMessage = "";
        if (t != null) {
            errorMessage = t.getMessage();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = t.toString();
            }

            if (errorMessage.length() > 200) {
                errorMessage = errorMessage.substring(0, 200);
            }
        }
        return errorMessage;
    }

    /**
     * A CronetRequestException supplies separate internal and HTTP status codes.
     * ResponseCodeException and ErrorCodeException put their single code under both keys. Any
     * other throwable, including null, yields only errorMsg.
     */
    public static JSONObject buildErrorJson(final Throwable error) {
        final JSONObject error_json = new JSONObject();

        if (error instanceof CronetRequestException) {
            CronetRequestException cronetError = (CronetRequestException) error;
            int internalCode = cronetError.getInternalErrorCode();
            int statusCode = cronetError.getStatusCode();
            JsonUtil.putInt(error_json, "cronetInternalErrorCode", internalCode);
            JsonUtil.putInt(error_json, "statusCode", statusCode);
        } else if (error instanceof ResponseCodeException) {
            int code = ((ResponseCodeException) error).getCode();
            JsonUtil.putInt(error_json, "cronetInternalErrorCode", code);
            JsonUtil.putInt(error_json, "statusCode", code);
        } else if (error instanceof ErrorCodeException) {
            int code = ((ErrorCodeException) error).getCode();
            JsonUtil.putInt(error_json, "cronetInternalErrorCode", code);
            JsonUtil.putInt(error_json, "statusCode", code);
        }

        JsonUtil.putString(error_json, "errorMsg", getErrorMessage(error));

        return error_json;
    }
}
