/*
 * Callback with a payload-free response signal and a Throwable failure signal.
 */
package co.rallaro.sdk.api.http;

public interface RevokeTokenCallback {
  void onResponse();

  void onFailure(Throwable throwable);
}
