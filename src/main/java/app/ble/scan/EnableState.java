package app.ble.scan;

public class EnableState {
  public static boolean enabled = false;
  private EnableState() {}

  /**
   * There is no matching disable, so the flag stays true unless it is written directly.
   */
  public static void enable() { enabled = true; }
}
