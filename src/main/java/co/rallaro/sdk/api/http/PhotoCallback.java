/*
 * Callback that delivers a photo as a String, with failures limited to IOException.
 */
package co.rallaro.sdk.api.http;

import java.io.IOException;

public interface PhotoCallback {
  void onResponse(String photo);

  void onFailure(IOException exception);
}
