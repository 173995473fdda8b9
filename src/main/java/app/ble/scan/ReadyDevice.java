/*
 * A Device with one extra flag for readiness. The flag starts false and only changes through
 * setReady.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.Device;

public class ReadyDevice extends Device {

  private boolean ready;

  public ReadyDevice(String manufacturer, String address) {
    super(manufacturer, address);
  }

  public void setReady(boolean ready){
    this.ready = ready;
  }
  public boolean getReady(){
    return ready;
  }
}
