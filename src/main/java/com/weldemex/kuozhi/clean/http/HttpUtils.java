/*
 * Each getInstance call gives a new builder, so headers and a url set on one never reach another.
 * createApi then makes a Retrofit proxy over a client derived from one shared OkHttpClient, with
 * Gson bodies and RxJava Observables.
 */
package com.weldemex.kuozhi.clean.http;

import com.weldemex.kuozhi.v3.WeldemexApp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit apis of the current school, with the headers added before createApi.
 */
public class HttpUtils {
    private static final String TOKEN_HEADER = "token";
    /**
     * The shared base; clients made from it with newBuilder reuse its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Map<String, String> mHeaders = new HashMap<>();
    private String mUrl;

    public static HttpUtils getInstance() {
        return new HttpUtils();
    }

    public HttpUtils addTokenHeader(String token) {
        return addTokenHeader(TOKEN_HEADER, token);
    }

    /**
     * A null token adds nothing, so requests go out without that header.
     */
    public HttpUtils addTokenHeader(String name, String token) {
        if (token != null) {
            mHeaders.put(name, token);
        }
        return this;
    }

    /**
     * Another server's api url, such as the one a scanned code names, for this instance only.
     */
    public HttpUtils setUrl(String url) {
        mUrl = url;
        return this;
    }

    public <T> T createApi(Class<T> api) {
        // The interceptor reads mHeaders on every request and sets each header on each call,
        // replacing any value the api gave under that name.
        OkHttpClient client = CLIENT.newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        }).build();
        // Retrofit requires the base url to end in a slash.
        return new Retrofit.Builder()
                .baseUrl(mUrl != null ? mUrl : WeldemexApp.app.apiUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(api);
    }
}
