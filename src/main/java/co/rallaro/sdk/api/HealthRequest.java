/*
 * Body for a health post: device name, model, health text, the fw, hw and sw strings, and a nonce
 * with its creation time. All are public and set by the single constructor.
 */
package co.rallaro.sdk.api;

import java.util.Date;

public class HealthRequest {
    public String name;
    public String model;
    public String health;
    public String fw;
    public String hw;
    public String sw;
    public String nonce;
    public Date nonceCreatedAt;

    public HealthRequest(String name, String model, String health, String fw, String hw, String sw, String nonce, Date nonceCreatedAt) {
        this.name = name;
        this.model = model;
        this.health = health;
        this.fw = fw;
        this.hw = hw;
        this.sw = sw;
        this.nonce = nonce;
        this.nonceCreatedAt = nonceCreatedAt;
    }
}
