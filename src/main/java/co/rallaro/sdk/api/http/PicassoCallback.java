/*
 * Callback with bare success and error signals that carry no data or exception.
 */
package co.rallaro.sdk.api.http;

public interface PicassoCallback {
  void onSuccess();
  void onError();
}
