/*
 * Request body whose three constructors each fill a different subset of fields, leaving the rest
 * null.
 */
package co.rallaro.sdk.api;

import java.util.Date;

public class FixtureRequest {
    public Name name;

    public String orgId;
    public String deviceId;
    public String model;

    public String nonce;
    public Date nonceCreatedAt;

    public Network network;

    /**
     * Sets name, org id, device id, model and the nonce pair; network stays null.
     */
    public FixtureRequest(Name name, String orgId, String deviceId, String model, String nonce, Date nonceCreatedAt) {
        this.name = name;
        this.orgId = orgId;
        this.deviceId = deviceId;
        this.model = model;
        this.nonce = nonce;
        this.nonceCreatedAt = nonceCreatedAt;
    }

    /**
     * Only the nonce pair and network are set here; name, org id, device id and model stay null.
     */
    public FixtureRequest(String nonce, Date nonceCreatedAt, Network network) {
        this.nonce = nonce;
        this.nonceCreatedAt = nonceCreatedAt;
        this.network = network;
    }

    public FixtureRequest(Name name, String nonce, Date nonceCreatedAt) {
        this.name = name;
        this.nonce = nonce;
        this.nonceCreatedAt = nonceCreatedAt;
    }
}
