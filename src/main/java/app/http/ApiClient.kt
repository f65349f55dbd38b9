/*
 * Builds one shared M8Service on first use. getService forces the lazy value, which calls
 * createRetrofit once. createRetrofit pairs an OkHttp client that has a disk cache and timeouts
 * with Gson for bodies and RxJava2 for call results.
 */
package app.http

import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.network.ApiConstants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import service.M8Service
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit

object ApiClient {

    /**
     * SYNCHRONIZED mode makes concurrent first calls to getService share one Retrofit build, and
     * later calls reuse the stored instance.
     */
    private val serviceLazy: Lazy<M8Service> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createRetrofit().create(M8Service::class.java)
    }

    fun getService(): M8Service = serviceLazy.value

    fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ApiConstants.M8_URL)
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun createHttpClient(): OkHttpClient {
        // Built but never added to the client
        val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

        // The app state's context is read when the client is built, so the first getService call
        // needs that context to already be set.
        val cacheDirectory = File(BreakthroughApp.appState.context2.getExternalFilesDir(""), "cache")
        // The cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
        val cache = Cache(cacheDirectory, 50 * 1024 * 1024L)

        // Writes may take 30 seconds, three times the connect and read limits.
        return OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
