/*
 * Callback that delivers a User on response, or a Throwable on failure.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.User;

public interface UserCallback {
  void onResponse(User response);

  void onFailure(Throwable throwable);
}
