/*
 * Callback that delivers either the created Org or a failure Throwable.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.Org;

public interface CreateOrgCallback {
  void onSuccess(Org org);

  void onFailure(Throwable throwable);
}
