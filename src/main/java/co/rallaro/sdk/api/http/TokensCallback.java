/*
 * Callback that delivers a TokensResponse, or a Throwable together with an int code.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.TokensResponse;

public interface TokensCallback {
  void onTokens(TokensResponse tokens);

  void onFailure(Throwable throwable, int code);
}
