/*
 * Callback that signals a response without a payload, or failure with a Throwable.
 */
package co.rallaro.sdk.api.http;

public interface RequestVerificationCallback {
  void onResponse();

  void onFailure(Throwable throwable);
}
