/*
 * Callback that receives either a HealthResponse or the Throwable describing a failure.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.HealthResponse;

public interface HealthCallback {

  void onResponse(HealthResponse response);

  void onFailure(Throwable t);
}
