package com.bytedance.ttgame.main.internal.net;

import com.bytedance.retrofit2.Retrofit;

public interface IRetrofitService {

    /**
     * A client for the server at host, whose API interfaces it creates.
     */
    Retrofit createNewRetrofit(String host);

    /**
     * The server of the account's web pages, ending in '/'.
     */
    String getAccountGsdkUrl();
}
