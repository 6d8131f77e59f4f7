/*
 * Retrofit-style declarations of the upgrade calls. Neither method fixes a path in its annotation,
 * so every caller passes the full path through @Url, together with the @AddCommonParam flag for
 * that call.
 */
package com.bytedance.ttgame.module.upgrade.http;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.ttnet.http.e;

import gsdk.impl.upgrade.DEFAULT.UpgradeResponse;

import okhttp3.RequestBody;

/**
 * The SDK server's upgrade endpoints.
 */
public interface IUpgradeAPI {

    /**
     * A POST that sends the given body as it is and parses the reply into an UpgradeResponse.
     */
    @POST
    Call<UpgradeResponse> fetchUpgradeInfoV2(@AddCommonParam boolean addCommonParams, @Url String path,
                                             @Body RequestBody body, @ExtraInfo e httpConfig);

    /**
     * A GET that sends channel, version name and os as query parameters and parses the reply into
     * an UpgradeCheckResponse.
     */
    @GET
    Call<UpgradeCheckResponse> fetchUpgradeInfo(@AddCommonParam boolean addCommonParams, @Url String path,
                                                @Query("channel") String channel, @Query("version_name") String versionName,
                                                @Query("os") String os, @ExtraInfo e httpConfig);
}
