/*
 * Package-private contract for items that have an id and an expiry.
 */
package co.rallaro.sdk.api;

import java.util.Date;

interface Expirable {
    String getId();
    boolean isExpired();
    long expiresIn();
    Date expiresAt();
}
