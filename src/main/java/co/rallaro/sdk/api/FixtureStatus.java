/*
 * Plain status holder; updatedAt is marked with the JsonLocalTimestamp qualifier.
 */
package co.rallaro.sdk.api;

import java.util.Date;

public class FixtureStatus {
    public String factoryId;
    public String model;
    public String name;
    @JsonLocalTimestamp
    public Date updatedAt;
}
