/*
 * Calls chain on one instance. baseOnLiveApi sets the base url and addHeader collects headers.
 * createApi then builds a new OkHttp client and Retrofit instance from that state. getInstance
 * returns a new builder each time, so callers share nothing. createApi has to come after
 * baseOnLiveApi, because Retrofit rejects the empty base url.
 */
package com.weldemex.eslive.athena.http

import com.google.gson.Gson

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds a Retrofit api on a live server's versioned api ("<url>/v<version>/"), with the headers
 * added to every call.
 */
class HttpUtils private constructor() {
    companion object {
        @JvmStatic
        fun getInstance() = HttpUtils()
    }

    private var baseUrl = ""
    private val headers = mutableMapOf<String, String>()

    fun baseOnLiveApi(url: String, version: String): HttpUtils {
        baseUrl = "${url.trimEnd('/')}/v$version/"
        return this
    }

    fun addHeader(name: String, value: String): HttpUtils {
        headers[name] = value
        return this
    }

    fun <T> createApi(api: Class<T>): T {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // The map is read at request time, so headers added after createApi still reach that
            // api's calls. header() replaces a same-named header.
            headers.forEach { (name, value) -> request.header(name, value) }
            chain.proceed(request.build())
        }.build()
        return Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(api)
    }
}
