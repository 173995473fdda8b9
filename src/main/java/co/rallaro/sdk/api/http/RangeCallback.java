/*
 * Callback that signals completion without a payload, or failure with a Throwable.
 */
package co.rallaro.sdk.api.http;

public interface RangeCallback {
  void onResponse();
  void onFailure(Throwable throwable);
}
