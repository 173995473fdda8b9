/*
 * Times each call and reports non-2xx responses to analytics. A connectivity check runs before the
 * chain proceeds, so an offline call fails with an IOException and never reaches the later
 * interceptors or the network.
 */
package co.rallaro.sdk.api.http;

import android.content.Context;
import android.net.ConnectivityManager;

import co.rallaro.sdk.util.AnalyticsUtil;
import co.rallaro.sdk.util.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Interceptor that logs HTTP requests and responses and reports unsuccessful responses.
 */
public class RequestInterceptor implements Interceptor {

  public enum Level {
    Network,
    Application
  }

  private Level level;
  private ConnectivityManager connectivityManager;
  private AnalyticsUtil analyticsUtil;

  public RequestInterceptor(Level level, Context context,
      AnalyticsUtil analyticsUtil) {
    this.level = level;
    this.connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    this.analyticsUtil = analyticsUtil;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    // The start time is taken before the connectivity check, so the logged duration covers the
    // check as well as the call.
    final long t1 = System.nanoTime();
    Timber.i("--> %s %s", request.method(), request.url());

    //throw if device has no connection
    if(!NetworkUtil.isNetworkUp(connectivityManager)) {
      throw new IOException("Not connected to network");
    }

    Response response = chain.proceed(request);
    final long t2 = System.nanoTime();
    try {
      // Nanoseconds divided by 1e6 give milliseconds, so 12,500,000 ns logs as 12.5ms. Any
      // exception thrown while logging is caught, so the response is still returned.
      Timber.i("<-- %s %s (req_id=%s, %.1fms)", response.code(), response.request().url(), response.headers().get("X-Request-Id"), (t2 - t1) / 1e6d);
    } catch(Exception e) {
      Timber.e(new Exception(e));
    }
    // Codes outside 200–299 are reported with the URL of the request that produced this response.
    if (!response.isSuccessful())
      analyticsUtil.logNetworkError(response.request().url().toString(), response.code());
    return response;
  }
}
