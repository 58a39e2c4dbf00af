/*
 * Keeps one lazily built Retrofit setup for the whole app. getInstance returns the shared object.
 * On first use, getApiService builds Retrofit from the OkHttpClient, the Gson converter and the
 * RxJava 3 call adapter, then caches the generated ApiService. The OkHttpClient is also built
 * once, with its interceptors chosen by AppLog.debugEnabled at that moment.
 */
package com.fentavan.appmall.network;

import com.fentavan.appmall.utils.AppLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * volatile lets a thread that skips the synchronized block still see a fully built instance.
     */
    private static volatile RetrofitClient instance;
    private Retrofit retrofit;

    private ApiService apiService;

    private OkHttpClient okHttpClient;

    private RetrofitClient(){};

    private Interceptor createRequestInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request request = originalRequest.newBuilder()

                        .build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * The lock is taken only while instance is null, and the second check stops two threads that
     * both saw null from creating two objects.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    public ApiService getApiService() {
        if (retrofit == null) {
            // The RxJava 3 adapter is what lets ApiService methods return Observable; without it
            // Retrofit rejects those return types when it creates the service.
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://www.appstore.example/appstore/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .build();
        }

        if (apiService == null) {
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Body-level logging is added only if debugEnabled is true when the client is first
            // built; changing the flag later has no effect because the client is cached.
            if (AppLog.debugEnabled) {
                okHttpClient = new OkHttpClient().newBuilder()
                        .addInterceptor(createRequestInterceptor())
                        .addInterceptor(createLoggingInterceptor())
                        .build();
            } else {
                okHttpClient = new OkHttpClient().newBuilder()
                        .addInterceptor(createRequestInterceptor())
                        .build();
            }

        }
        return okHttpClient;
    }
}
