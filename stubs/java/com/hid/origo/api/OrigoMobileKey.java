// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

/** A key of the endpoint: its identifier and the card number readers see. */
public class OrigoMobileKey {

    private final String id;
    private final String cardNumber;
    private final String label;

    public OrigoMobileKey(String id, String cardNumber, String label) {
        this.id = id;
        this.cardNumber = cardNumber;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getLabel() {
        return label;
    }
}
