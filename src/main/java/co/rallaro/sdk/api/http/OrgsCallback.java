/*
 * Callback that delivers a list of Org objects, or a Throwable on failure.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.Org;

import java.util.List;

public interface OrgsCallback {
  void onResponse(List<Org> orgs);

  void onFailure(Throwable throwable);
}
