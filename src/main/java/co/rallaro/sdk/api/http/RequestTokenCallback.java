/*
 * Callback that delivers a Token on response, or a Throwable on failure.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.Token;

public interface RequestTokenCallback {
  void onResponse(Token token);

  void onFailure(Throwable throwable);
}
