/*
 * Builds the Retrofit client for ApiService once. It sends and reads Gson bodies through
 * CustomGsonConverterFactory, returns RxJava 2 types, and uses an OkHttp client whose interceptor
 * adds the stored session token to each request URL.
 */
package com.valtelio.breakthrough.network.retrofit

import android.content.Context
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.network.api.ApiService
import com.valtelio.breakthrough.network.converter.CustomGsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * The app server's ApiService. Every request carries the signed-in session's token as the
 * `token` query parameter, as the app's direct calls to the same server do.
 */
object RetrofitManager {

    /**
     * Created on first access under a lock, so callers racing at start-up still share one
     * instance.
     */
    val service: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder()
            .baseUrl(ApiConstants.SERVER)
            .client(createHttpClient())
            .addConverterFactory(CustomGsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = BreakthroughApp.context2
                    .getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
                    .getString("session_token", "")
                val request = chain.request()
                // A missing or empty token sends the request unchanged.
                if (token.isNullOrEmpty()) {
                    chain.proceed(request)
                } else {
                    // setQueryParameter replaces any existing value, so a URL never carries two
                    // tokens: a request to path?token=old goes out as path?token=current.
                    val url = request.url.newBuilder().setQueryParameter("token", token).build()
                    chain.proceed(request.newBuilder().url(url).build())
                }
            }
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
