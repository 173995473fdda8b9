/*
 * Builds a Retrofit instance for the SDK's server. It sets up an OkHttpClient with a disk cache in
 * the app cache directory, 60-second timeouts, response and authorization interceptors and the
 * HttpUtils TLS setup. That client is joined to a Gson converter and an RxJava call adapter, and
 * the base URL comes from the SDK's auth settings for the given context. Subclasses adjust the
 * client through `retryOnConnectionFailure` and `getLogLevel`.
 */
package com.dorralio.livesafesdk.rest;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.location.EventLocationSerializer;
import com.dorralio.livesafesdk.location.LocationWebService;
import com.dorralio.livesafesdk.rest.converters.TipTypeDeserializer;
import com.dorralio.livesafesdk.rest.converters.TipTypeSerializer;
import com.dorralio.livesafesdk.rest.interceptors.AuthorizationInterceptor;
import com.dorralio.livesafesdk.rest.interceptors.ResponseInterceptor;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.HttpUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ZensaRixRestAdapter {

  /**
   * Null unless passed to the constructor. The first `build` then fills it with the default Gson
   * factory and keeps it, so later builds reuse that factory.
   */
  Converter.Factory converterFactory;

  public ZensaRixRestAdapter() {}

  public ZensaRixRestAdapter(Converter.Factory converterFactory) {
    this.converterFactory = converterFactory;
  }

  public Retrofit build(@NonNull final Context context) {
    final File cacheDir = context.getCacheDir();
    // OkHttp's Cache size is in bytes, so this cache holds at most 1024 bytes.
    final Cache cache = new Cache(cacheDir, 1024);

    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

    okHttpClientBuilder.cache(cache);
    okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
    okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
    // Read through an overridable method so a subclass such as MediaRestAdapter can turn retry
    // off.
    okHttpClientBuilder.retryOnConnectionFailure(retryOnConnectionFailure());

    addInterceptor(okHttpClientBuilder);

    HttpUtils.enableTls12OnPreLollipop(okHttpClientBuilder);

    final OkHttpClient client = okHttpClientBuilder.build();

    // A factory given to the constructor is used as is, without the TipType and EventLocation
    // adapters registered below.
    if (converterFactory == null) {
      // TipType gets both a serializer and a deserializer, so tip types are written as a single
      // value and read back as full objects.
      final Gson gson = new GsonBuilder()
          .registerTypeAdapter(TipType.class, new TipTypeSerializer())
          .registerTypeAdapter(TipType.class, new TipTypeDeserializer())
          .registerTypeAdapter(LocationWebService.EventLocation.class, new EventLocationSerializer())
          .create();

      converterFactory = GsonConverterFactory.create(gson);
    }

    // The URL is looked up on every build, so each Retrofit uses the setting in effect at that
    // moment.
    final String url = ZensaRixSDK.getInstance().getSdkAuth().getUrl(context);

    final Retrofit restAdapter = new Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(converterFactory)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(client)
        .build();

    return restAdapter;
  }

  protected HttpLoggingInterceptor.Level getLogLevel() {
    return HttpLoggingInterceptor.Level.BODY;
  }

  /**
   * Application interceptors run in the order added, so ResponseInterceptor sits outside
   * AuthorizationInterceptor.
   */
  private void addInterceptor(@NonNull final OkHttpClient.Builder clientBuilder) {
    clientBuilder.addInterceptor(new ResponseInterceptor());
    clientBuilder.addInterceptor(new AuthorizationInterceptor());
  }

  boolean retryOnConnectionFailure() {
    return true;
  }
}
