/*
 * Callback that delivers either a Fixture result or a failure Throwable.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.Fixture;

public interface FixtureCallback {
  void onResponse(Fixture fixture);

  void onFailure(Throwable throwable);
}
