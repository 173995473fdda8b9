/*
 * Builds a Retrofit client for the Google Maps web API, with Gson JSON conversion and RxJava
 * Observable call support. It uses an OkHttp client that has a disk cache in the app cache
 * directory and 60-second connect and read timeouts. The base URL comes from a string resource,
 * and a hook lets interceptors be added to the client before it is built.
 */
package com.dorralio.safetymap.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorralio.safetymap.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Web service interface for fetching safety places from Google Maps
 */
@SuppressWarnings("unused")
public final class GoogleMapApiRestAdapter {

    public Retrofit build(Context context) {
        File cacheDir = context.getCacheDir();
        // The cache size is in bytes, so at most 1024 bytes of responses are stored on disk.
        Cache cache = new Cache(cacheDir, 1024);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.cache(cache);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);

        // Runs before build(), so any interceptor added here applies to every request made through
        // this client.
        addInterceptor(clientBuilder);

        OkHttpClient client = clientBuilder.build();

        Gson gson = new GsonBuilder().create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_google_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client);

        return builder.build();
    }
    /**
     * Adds nothing here, leaving the client without interceptors.
     */
    protected void addInterceptor(OkHttpClient.Builder clientBuilder) {
    }

}
