/*
 * Sets the adapter's log level to BASIC and turns off OkHttp's automatic retry on connection
 * failure, which `build` applies to its client.
 */
package com.dorralio.livesafesdk.rest;

import okhttp3.logging.HttpLoggingInterceptor;

public class MediaRestAdapter extends ZensaRixRestAdapter {

  @Override
  protected HttpLoggingInterceptor.Level getLogLevel() {
    return HttpLoggingInterceptor.Level.BASIC;
  }

  @Override
  boolean retryOnConnectionFailure() {
    return false;
  }
}
