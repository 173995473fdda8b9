/*
 * Builds each outgoing request from the chain's original and adds fixed User-Agent, Accept and
 * Accept-Version headers plus an Accept-Language header taken from the device locale, then
 * proceeds. requestBuilder is protected so that subclasses can add their own headers on top of
 * these.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.ProxySDK;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UnauthenticatedInterceptor implements Interceptor {

  protected Request.Builder requestBuilder(Chain chain) {
    Request original = chain.request();

    Request.Builder requestBuilder = original.newBuilder()
        .addHeader("User-Agent", ProxySDK.getUserAgent())
        .addHeader("Accept", "application/json")
        .addHeader("Accept-Version", "2019-11-23");

    String languageTag = Locale.getDefault().toLanguageTag();
    // A device locale of fr-FR yields "fr-FR;q=1.0, en-US;q=0.5", keeping en-US as a weighted
    // fallback. en-US itself is sent alone so that it is not listed twice.
    if (languageTag.equals("en-US")) {
      requestBuilder.addHeader("Accept-Language", String.format("%s;q=1.0", languageTag));
    } else {
      requestBuilder.addHeader("Accept-Language",
          String.format("%s;q=1.0, en-US;q=0.5", languageTag));
    }

    return requestBuilder;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = requestBuilder(chain).build();

    return chain.proceed(request);
  }

}
