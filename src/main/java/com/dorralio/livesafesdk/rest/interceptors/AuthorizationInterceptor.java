/*
 * Adds credentials to every outgoing OkHttp request before it continues down the chain. It always
 * sets a vendor header built from the SDK key and token, and adds a bearer token header when a
 * user is present. Both values are read from the ZensaRixSDK singleton on each call, so they
 * reflect its state when the request is sent.
 */
package com.dorralio.livesafesdk.rest.interceptors;

import android.util.Base64;

import com.dorralio.livesafesdk.auth.ZensaRixAuth;
import com.dorralio.livesafesdk.base.ZensaRixSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthorizationInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    ZensaRixAuth sdkAuth = ZensaRixSDK.getInstance().getSdkAuth();

    // header() replaces any value already set under the same name. The method and body are carried
    // over unchanged.
    Request.Builder addedHeadersRequest = request.newBuilder()
        .header("LVSF-Vendor", toBase64(sdkAuth))
        .method(request.method(), request.body());

    // With no user, the request goes out with only the vendor header.
    if (ZensaRixSDK.getInstance().getUser() != null) {
      addedHeadersRequest.header("Authorization", "Bearer " +
          ZensaRixSDK.getInstance().getUser().getAuthToken());
    }

    Response response = chain.proceed(addedHeadersRequest.build());
    return response;
  }

  /**
   * Builds the base 64 encoding of the SDK key and token ("key:token")
   */
  private String toBase64(ZensaRixAuth auth) throws UnsupportedEncodingException {
    String authorizationString = String.format("%s:%s", auth.getKey(), auth.getToken());
    byte[] encodedAuthorization = authorizationString.getBytes("UTF-8");
    // NO_WRAP keeps the encoded value free of line breaks, which would not be valid inside a
    // header value.
    return Base64.encodeToString(encodedAuthorization, Base64.NO_WRAP);
  }
}
