/*
 * Callback for online card operations: download start and end with a status, a received UUID, and
 * revocation.
 */
package com.evrivo.developmentkit;

public interface OnVcardOnlineEvent {
    void onUUIDReceived(int status, String vcardName, String vcardUUID);

    void onVcardDownloadEnd(int status);

    void onVcardDownloadStart();

    void onVcardsRevoked();
}
