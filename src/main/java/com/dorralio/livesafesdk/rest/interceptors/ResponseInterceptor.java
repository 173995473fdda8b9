package com.dorralio.livesafesdk.rest.interceptors;

import com.dorralio.livesafesdk.utils.AnalyticsUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports the outcome of every API call (200, 500 or other) as a system analytics event labelled
 * with the status class, and the path as the action.
 */
public final class ResponseInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    // If proceed throws, for example on a network failure, nothing is tracked.
    Response response = chain.proceed(request);

    final String label;
    // Only exactly 200 and 500 get their own label; 201, 204 or 404 count as other.
    if (response.code() == 200) {
      label = AnalyticsUtils.LABEL_200;
    } else if (response.code() == 500) {
      label = AnalyticsUtils.LABEL_500;
    } else {
      label = AnalyticsUtils.LABEL_OTHER;
    }
    // Only the path is reported, without query string or host, but path ids are included, as in
    // /users/12/locations.
    AnalyticsUtils.trackEvent(null, AnalyticsUtils.CATEGORY_SYSTEM, request.url().encodedPath(), label);
    return response;
  }
}
