/*
 * Response body holding a package-visible list of command tokens.
 */
package co.rallaro.sdk.api;

import java.util.List;

public class TokensResponse {
  List<CommandToken> items;
}
