package co.rallaro.sdk.api.http;

/**
 * A failed OAuth call: the SDK error code (3 general failure, 8 bad request, 9 unauthorized) and
 * the server's error text.
 */
public class OAuthException extends Exception {
  private final int errorCode;
  private final String errorMessage;

  public OAuthException(int errorCode, String errorMessage) {
    // The message repeats code and text so logs show both, e.g. "OAuth error 9: ...".
    super("OAuth error " + errorCode + ": " + errorMessage);
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
