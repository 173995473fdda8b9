/*
 * Callback that delivers a list of HistoryEntry items, or a Throwable on failure.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.HistoryEntry;

import java.util.List;

public interface TimelineCallback {
  void onResponse(List<HistoryEntry> response);
  void onFailure(Throwable error);
}
