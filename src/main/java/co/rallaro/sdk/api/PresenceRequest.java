/*
 * Request body carrying an optional nonce and its creation time. The no-argument form leaves both
 * null.
 */
package co.rallaro.sdk.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PresenceRequest {

  public enum Reason {
    DISCOVER, REFRESH
  }

  public PresenceRequest() {
    this.nonce = null;
    this.nonceCreatedAt = null;
  }

  public PresenceRequest(String nonce, Date nonceCreatedAt) {
    this.nonce = nonce;
    this.nonceCreatedAt = nonceCreatedAt;
  }

  public final String nonce;

  public final Date nonceCreatedAt;

  /**
   * Each instance starts as DISCOVER and gets its own empty command list, so adding commands to
   * one request never touches another.
   */
  public transient Reason reason = Reason.DISCOVER;

  public transient List<String> commands = new ArrayList<>();

}
