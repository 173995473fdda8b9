/*
 * Package-private request body carrying a single token cursor string.
 */
package co.rallaro.sdk.api;

class TokensRequest {
  TokensRequest(String tokenCursor) {
    this.tokenCursor = tokenCursor;
  }

  String tokenCursor;
}
