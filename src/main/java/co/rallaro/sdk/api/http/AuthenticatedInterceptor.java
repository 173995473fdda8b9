/*
 * Adds a bearer Authorization header on top of the shared headers from UnauthenticatedInterceptor,
 * and handles missing or rejected access tokens. intercept reads the current token from the
 * ProxySDK component and answers with a locally built 400 response when there is none. Otherwise
 * it sends the request, and on a 401 it compares the token before and after the call to decide
 * between an immediate retry and refreshOAuthToken. Every retry rebuilds the request through
 * requestBuilder, so it carries whatever token is current at that moment.
 */
package co.rallaro.sdk.api.http;

import android.text.TextUtils;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.Token;
import co.rallaro.sdk.util.OAuthTokenStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

public class AuthenticatedInterceptor extends UnauthenticatedInterceptor {

  private static final String AUTH_HEADER = "Authorization";
  private static final String AUTH_HEADER_BEARER_FORMAT = "Bearer %s";

  private OAuthTokenStore oAuthTokenStore;

  public AuthenticatedInterceptor(OAuthTokenStore oAuthTokenStore) {
    this.oAuthTokenStore = oAuthTokenStore;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    String accessToken = getAccessToken();

    // A null or empty token never reaches the network: the caller gets a 400 response whose
    // request is the original chain request.
    if (TextUtils.isEmpty(accessToken)) {
      Timber.e(new Exception(), "AccessToken null, not sending request");

      ResponseBody body =
          ResponseBody.create("Synthetic Bad Request", MediaType.parse("text/plain"));

      return new Response.Builder()
          .code(400)
          .protocol(Protocol.HTTP_2)
          .message("Synthetic Bad Request")
          .body(body)
          .request(chain.request())
          .build();
    }

    Response response = chain.proceed(requestBuilder(chain).build());
    // On a 401 the token is read again. If it is unchanged, this request needs a refresh; if it
    // differs, another call refreshed it meanwhile and a plain retry is enough. A null token here
    // leaves the 401 response as it is.
    if (response.code() == 401) {
      String newAccessToken = getAccessToken();
      if (newAccessToken != null) {
        if (newAccessToken.equals(accessToken)) {
          Timber.w("Access token has not been refreshed since request failed, refreshing now");
          response = refreshOAuthToken(chain, response);
        } else {
          Timber.w("Access token has been refreshed since request failed, retrying now");
          // The first response body is closed before proceeding again so that its connection
          // resources are released.
          ResponseBody body = response.body();

          if (body != null) {
            body.close();
          }

          response = chain.proceed(requestBuilder(chain).build());
        }
      }
    }

    return response;
  }

  @Override
  protected Request.Builder requestBuilder(Chain chain) {
    // The token is read anew on every build, which is what lets a retry pick up a refreshed token.
    return super.requestBuilder(chain)
        .addHeader(AUTH_HEADER, getAuthorizationHeader(getAccessToken()));
  }

  private String getAuthorizationHeader(String accessToken) {
    return String.format(AUTH_HEADER_BEARER_FORMAT, accessToken);
  }

  private String getAccessToken() {
    String accessToken = null;

    if (ProxySDK.getComponent() != null
        && ProxySDK.getComponent().oAuthResolver() != null
        && ProxySDK.getComponent().oAuthResolver().loadToken() != null) {
      accessToken = ProxySDK.getComponent().oAuthResolver().loadToken().accessToken;
    }

    return accessToken;
  }

  /**
   * Synchronized on this interceptor, so concurrent 401s refresh one at a time. The refresh token
   * comes from oAuthTokenStore, not from the ProxySDK resolver that supplies access tokens. The
   * request is retried only when refreshToken returns non-null; a null result, an OAuthException
   * or a missing refresh token returns the original 401.
   */
  private synchronized Response refreshOAuthToken(Chain chain, Response response)
      throws IOException {
    String refreshToken = null;
    Token token = oAuthTokenStore.loadToken();

    if (token != null) {
      refreshToken = token.refreshToken;
    }

    if (!TextUtils.isEmpty(refreshToken)) {
      try {
        if (ProxySDK.refreshToken(refreshToken) != null) {
          ResponseBody body = response.body();
          if (body != null) {
            body.close();
          }

          response = chain.proceed(requestBuilder(chain).build());
        }
      } catch (OAuthException e) {
        Timber.e(new Exception(e),
            "OAuthException: code=%d, message=%s",
            e.getErrorCode(),
            e.getErrorMessage());
      }
    } else {
      Timber.e(new Exception(), "RefreshToken null during OAuth refresh flow");
    }

    return response;
  }
}
