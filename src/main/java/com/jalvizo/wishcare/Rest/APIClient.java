/*
 * Builds a Retrofit instance for a chosen base URL and stores it in one static field, so every
 * call replaces the instance that earlier callers got. The constants are the base URLs to pass in.
 */
package com.jalvizo.wishcare.Rest;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * create an object of Retrofit and set the Base URL
 */
public class APIClient {
    private static Retrofit retrofit = null;

    // 회원 서비스
    public static final String API_SERVER_WISHCARE_SERVICE_APPENGIN = "https://service.appengine-host.example/";
    public static final String API_SERVER_WISHCARE_SERVICE = "https://203.0.113.10:7001/";

    // Firebase Function
    public static final String API_SERVER_WISHCARE_FIREBASE = "https://functions.example/";
    public static final String API_SERVER_WISHCARE_HOSTING = "https://hosting.example/";
    public static final String API_SERVER_WISHCARE_KAKAO_V2 = "https://kapi.kakao.com/v2/";

    /**
     * Synchronized so that building and storing the shared instance can't interleave. If a step
     * throws, the error is logged and the previously stored instance is returned, which is null on
     * first use.
     */
    public static synchronized Retrofit getClient(String strUrl) {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).retryOnConnectionFailure(true).addInterceptor(interceptor)
                    .addInterceptor(new CustomInterceptor())
                    .build();

            // Scalars is registered before Gson, so String and primitive bodies go through it and
            // other types fall through to Gson.
            retrofit = new Retrofit.Builder().baseUrl(strUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        } catch (Exception e) {
            Log.e("APIClient", strUrl+" : "+e.toString());
        }
        return retrofit;
    }
}
