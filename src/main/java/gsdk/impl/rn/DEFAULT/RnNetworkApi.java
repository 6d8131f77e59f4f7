/*
 * Declares HTTP calls that return the response body as a String. Every method takes its full
 * target URL at call time through @Url rather than a fixed path. The GET methods put their
 * parameters in the query string. The POST methods send either form fields or a caller-built
 * RequestBody, and the common parameters still go into the URL query.
 */
package gsdk.impl.rn.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface RnNetworkApi {

    /**
     * Both maps are appended to the query string of the given URL.
     */
    @GET
    Call<String> getQuery(
            @Url String url,
            @QueryMap Map<String, Object> query_params,
            @QueryMap Map<String, Object> common_params);

    @GET
    Call<String> getWithHeaders(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @QueryMap Map<String, String> extrasParams,
            @HeaderList List<Header> headers,
            @ExtraInfo Object extraInfo,
            @QueryMap Map<String, Object> commonParams);

    /**
     * Form encoding puts extrasParams into the body as fields, while commonParams stay in the URL
     * query.
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @HeaderList List<Header> headers,
            @FieldMap Map<String, String> extrasParams,
            @ExtraInfo Object extraInfo,
            @QueryMap Map<String, Object> commonParams);

    /**
     * Works like postForm but has no common-parameter flag, headers or extra info.
     */
    @FormUrlEncoded
    @POST
    Call<String> postFields(
            @Url String url,
            @FieldMap Map<String, String> extrasParams,
            @QueryMap Map<String, Object> commonParams);

    /**
     * Sends the caller-built body as it is, so the content type comes from that RequestBody and no
     * form encoding applies.
     */
    @POST
    Call<String> postBody(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @HeaderList List<Header> headers,
            @Body RequestBody body,
            @ExtraInfo Object extraInfo,
            @QueryMap Map<String, Object> commonParams);
}
