/*
 * Card fields as received from the API, with identity based only on id.
 */
package co.rallaro.sdk.api;

import java.util.Date;

public class Card {
    public String id;
    public String orgId;
    public String type;
    public Date rejectedAt;
    public Date acceptedAt;
    public boolean owner;
    public boolean admin;
    public Name name;
    public String photo;
    public boolean enabled;
    public boolean detected;
    public PhotoFlags photoFlags;
    public boolean alwaysEnabled;
    public Presence closestPresence;
    public BuildingAddress buildingAddress;
    public BuildingLocation buildingLocation;

    /**
     * Equality uses id alone; a card whose id is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Card) {
            String id = ((Card) obj).id;
            return id != null && id.equals(this.id);
        }
        return false;
    }

    /**
     * A null id hashes to 0, which agrees with equals since such cards never match.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * True only when the card is not always enabled, not enabled, and neither rejected nor
     * accepted yet.
     */
    public boolean isPermissionPending() {
        return !alwaysEnabled &&
                !enabled &&
                rejectedAt == null &&
                acceptedAt == null;
    }
}
