package di

import com.google.gson.GsonBuilder
import ir.zenvovel.app.nativeui.data.api.CastService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {

    /**
     * The base URL ends with a slash, which Retrofit requires when resolving relative endpoint
     * paths. The api.base.url setting (a system property) points it elsewhere.
     */
    fun provideRetrofit(httpClient: OkHttpClient): Retrofit =
        Retrofit.Builder().client(httpClient).baseUrl(System.getProperty("api.base.url", "https://api.streaming.example/"))
            .addConverterFactory(
                GsonConverterFactory.create(GsonBuilder().create())
            ).build()

    /**
     * Only OkHttp defaults apply, since nothing is configured on the builder.
     */
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    fun provideCastService(retrofit: Retrofit): CastService = retrofit.create(CastService::class.java)
}
