/*
 * Callback with the same shape as RequestTokenCallback: a Token, or a Throwable.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.Token;

public interface RequestTokenForCodeCallback {
  void onResponse(Token token);

  void onFailure(Throwable throwable);
}
