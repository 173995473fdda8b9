package co.rallaro.sdk.util;

import co.rallaro.sdk.api.Presence;

public class PresenceUtil {

  /** true if presence is non-null and Presence.unprovisioned == true (this is the "claimed" terminology)*/
  public static boolean isUnclaimedPresence(Presence presence) {
    // A null presence counts as claimed, not unclaimed.
    return presence != null && presence.unprovisioned;
  }

}
