/*
 * Callback that signals success without data, or failure with a Throwable.
 */
package co.rallaro.sdk.api.http;

public interface TraceCallback {
  void onSuccess();
  void onFailure(Throwable throwable);
}
