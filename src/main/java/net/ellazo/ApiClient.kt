/*
 * Builds, on first use, a single Retrofit-backed M2DeviceService that calls the server at
 * ApiConstants.M2_URL. Reading apiService runs createRetrofit, which in turn runs
 * createHttpClient. Requests then go through an OkHttpClient with a disk cache and fixed timeouts,
 * Gson converts the bodies and RxJava2 adapts the calls.
 */
package net.ellazo

import android.content.Context
import app.request.M2DeviceService
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.network.ApiConstants
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.LazyThreadSafetyMode
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object ApiClient {

    private fun createHttpClient(): OkHttpClient {

        //logging 拦截器，日志级别为 NONE，未添加到客户端
        val okioLoggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }

        //设置缓存
        val context: Context = BreakthroughApp.instance.getContext()
        // The cache sits in a cache folder under the app's external files directory, and the
        // context is read when apiService is first used, so BreakthroughApp.instance must be ready
        // by then.
        val cacheFile = File(context.getExternalFilesDir(""), "cache")
        // 1024 * 1024 * 50 is 52,428,800 bytes, or 50 MB; the L suffix keeps the product a Long,
        // which is the type Cache takes for its size.
        val cache = Cache(cacheFile, 1024 * 1024 * 50L) //50Mb 缓存的大小
        //创建OkHttpClient实例
        return OkHttpClient.Builder()
            .cache(cache) // 配置缓存文件
            .connectTimeout(10, TimeUnit.SECONDS)        //访问超时
            .readTimeout(10, TimeUnit.SECONDS)           //读取超时
            .writeTimeout(30, TimeUnit.SECONDS)          //写入超时
            .build()
    }

    /**
     * Each call builds a new OkHttpClient and cache, so it should be reached only through the
     * apiService lazy block, which runs it once.
     */
    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ApiConstants.M2_URL)
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();
    }

    /**
     * SYNCHRONIZED makes threads that read this at the same time on first use wait for one
     * creation, so they all share one Retrofit and one cache directory.
     */
    val apiService: M2DeviceService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createRetrofit().create(M2DeviceService::class.java)
    }

}
