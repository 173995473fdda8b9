/*
 * Callback for authentication results: a finished authentication with the card's name, and
 * detection events with a card list.
 */
package com.evrivo.developmentkit;

import java.util.List;

public interface OnAuthenticationEvent {
    void onAuthenticationCompleted(String vcardName, int type, int cardQuantity);

    void onAuthenticationEventDetected(List<Vcard> vcardList, int type);
}
