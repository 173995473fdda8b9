/*
 * Callback that signals success with no payload, or failure with a Throwable.
 */
package co.rallaro.sdk.api.http;

public interface OrgCallback {
  void onSuccess();

  void onFailure(Throwable throwable);
}
